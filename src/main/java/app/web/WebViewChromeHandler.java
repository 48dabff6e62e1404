/*
 * Chrome client attached to a ContentWebView that defers every dialog, console, progress and title
 * event to the default WebChromeClient handling. The alert, confirm and prompt handlers first
 * check their Kotlin non-null parameters and throw if one is null. Progress and title updates look
 * up the owner's listener after the default handling. When a listener is set, the only further
 * action is a non-null check of the owner.
 */
package app.web;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client of a {@link ContentWebView}; dialogs and console messages use the default handling.
 */
public final class WebViewChromeHandler extends WebChromeClient {
    /**
     * The owning view, read in progress and title events to get its listener.
     */
    public final ContentWebView contentWebView;

    public WebViewChromeHandler(ContentWebView contentWebView) {
        super();
        this.contentWebView = contentWebView;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage message) {
        return super.onConsoleMessage(message);
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "webView");
        // result must be non-null here and in onJsConfirm; onJsPrompt checks only webView.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        return super.onJsAlert(webView, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "webView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        return super.onJsConfirm(webView, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "webView");
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "webView");
        // Default handling runs first, whether or not a listener is set.
        super.onProgressChanged(webView, progress);
        ContentWebView view = this.contentWebView;
        // No listener method is called here, and a null listener skips the check.
        if (view.getWebViewListener() != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "webView");
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "webView");
        super.onReceivedTitle(webView, title);
        ContentWebView view = this.contentWebView;
        if (view.getWebViewListener() != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "webView");
        }
    }
}
