/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * The X5 web view, built here on the system {@link android.webkit.WebView}. Loading, script
 * evaluation, JavaScript interfaces and the lifecycle calls are the system view's own, so
 * Robolectric's shadow records them.
 *
 * <p>The X5 clients are kept in fields and also handed to the system view. The getters return the
 * client last set through the X5-typed setters; a client set through the system-typed setters is
 * not seen by them.
 */
public class WebView extends android.webkit.WebView {
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        super(context);
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }
}
