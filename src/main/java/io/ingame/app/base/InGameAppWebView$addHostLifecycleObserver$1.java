package io.ingame.app.base;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.d_2;
import androidx.lifecycle.r_2;

import app.web.ContentWebView;

/**
 * Ties the web view to its host's lifecycle. a resumes it, f pauses it, and b tears it down.
 */
public final class InGameAppWebView$addHostLifecycleObserver$1 implements d_2 {
    public final ContentWebView $webView;

    public InGameAppWebView$addHostLifecycleObserver$1(ContentWebView contentWebView) {
        this.$webView = contentWebView;
    }

    @Override
    public final void a(r_2 owner) {
        ContentWebView webView = $webView;
        webView.onResume();
    }

    @Override
    public final void b(r_2 owner) {
        ContentWebView webView = $webView;
        // After b the view is destroyed and must not be reused. Callbacks and clients are cleared
        // first.
        webView.onAppPausedEventCallback = null;
        webView.onAppResumedEventCallback = null;
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        ViewParent parent = webView.getParent();
        // A null or non-ViewGroup parent skips removal. The view is detached before destroy.
        ViewGroup container = (ViewGroup) (parent instanceof ViewGroup ? parent : null);
        if (container != null) {
            container.removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public final void c(r_2 owner) {
    }

    @Override
    public final void f(r_2 owner) {
        ContentWebView webView = $webView;
        webView.onPause();
    }

    @Override
    public final void g(r_2 owner) {
    }

    @Override
    public final void h(r_2 owner) {
    }
}
