/* Stand-in for Tencent's X5 web engine (not served by any registry): only the members this app calls. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Page-load callbacks of an X5 {@link WebView}. It extends the system client only so that
 * {@code setWebViewClient(null)} has one best match; the X5 callbacks below are overloads taking
 * the X5 types and do not call the system ones, nor are they called by them.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** By default the load is stopped. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel();
        }
    }

    /** By default the web view loads the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** By default nothing is intercepted: null lets the engine load the resource. */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    /** By default nothing is intercepted: null lets the engine load the resource. */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }
}
