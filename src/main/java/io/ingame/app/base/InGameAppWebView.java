package io.ingame.app.base;

import androidx.lifecycle.LifecycleOwner;

import app.web.ContentWebView;

/**
 * Ties a web view to the activity that hosts it.
 */
public final class InGameAppWebView {
    private InGameAppWebView() {
    }

    /**
     * The view is resumed, paused and finally destroyed along with the host's lifecycle.
     */
    public static void addHostLifecycleObserver(LifecycleOwner host, ContentWebView webView) {
        host.getLifecycle().addObserver(new HostLifecycleObserver(webView));
    }
}
