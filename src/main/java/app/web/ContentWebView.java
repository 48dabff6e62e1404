/*
 * A web view with JavaScript, DOM storage and file access switched on, whose page client and
 * chrome client are each built on first use by a Lazy and reused afterwards. MainActivity installs
 * both clients through the getters, and HostLifecycleObserver clears the two event callbacks
 * before destroying the view.
 */
package app.web;

import android.content.Context;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's web view: JavaScript and local files on, with its X5 clients made lazily.
 */
public class ContentWebView extends WebView {
    public Runnable onAppPausedEventCallback;
    public Runnable onAppResumedEventCallback;
    private Object webViewListener;
    /**
     * The Lazy keeps one client per view, so every getAppWebViewClient call returns the instance
     * MainActivity installed.
     */
    private final Lazy webViewClient = LazyKt.lazy(new ThunkInvoker(this, 0));
    private final Lazy chromeClient = LazyKt.lazy(new ThunkInvoker(this, 1));

    public ContentWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    public static AppWebViewClient initFirstLazy(ContentWebView owner) {
        return new AppWebViewClient(owner);
    }

    public static WebViewChromeHandler initSecondLazy(ContentWebView owner) {
        return new WebViewChromeHandler(owner);
    }

    public final Object getWebViewListener() {
        return this.webViewListener;
    }

    public final void setWebViewListener(Object listener) {
        this.webViewListener = listener;
    }

    public final AppWebViewClient getAppWebViewClient() {
        return (AppWebViewClient) this.webViewClient.getValue();
    }

    public final WebViewChromeHandler getChromeHandler() {
        return (WebViewChromeHandler) this.chromeClient.getValue();
    }
}
