package app.web;

import android.content.MutableContextWrapper;
import android.os.MessageQueue;

import io.ingame.app.MainApplication;

import java.util.Stack;

/**
 * Adds one web view to the pool while the main thread is idle, as long as the pool holds fewer than four.
 */
public final class WebViewPreloader implements MessageQueue.IdleHandler {
    @Override
    public final boolean queueIdle() {
        Stack<ContentWebView> stack = WebViewPool.pool;
        // The pool is capped at four views.
        if (stack.size() < 4) {
            MainApplication application = WebViewPool.application;
            if (application == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("application");
                throw null;
            }
            MutableContextWrapper context = new MutableContextWrapper(application);
            stack.push(new ContentWebView(context));
        }
        // Returning false unregisters the handler after this run, so each registration adds at
        // most one view.
        return false;
    }
}
