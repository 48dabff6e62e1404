/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Browser-chrome callbacks of an X5 {@link WebView}. It extends the system client only so that
 * {@code setWebChromeClient(null)} has one best match; the X5 callbacks below are overloads taking
 * the X5 types and do not call the system ones, nor are they called by them.
 *
 * <p>The dialog and console callbacks return false by default, meaning "not handled here".
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public boolean onConsoleMessage(ConsoleMessage message) {
        return false;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
