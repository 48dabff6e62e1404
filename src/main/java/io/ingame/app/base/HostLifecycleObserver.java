package io.ingame.app.base;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.web.ContentWebView;

/**
 * Ties the web view to its host's lifecycle. onResume resumes it, onPause pauses it, and onDestroy tears it down.
 */
public final class HostLifecycleObserver implements DefaultLifecycleObserver {
    public final ContentWebView webView;

    public HostLifecycleObserver(ContentWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        webView.onResume();
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // After onDestroy the view is destroyed and must not be reused. Callbacks and clients are cleared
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
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        webView.onPause();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
