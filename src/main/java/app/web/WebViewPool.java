/*
 * Static pool of ContentWebView objects, shared with the idle-time preloader; each call to
 * prefillPool adds at most one view.
 */
package app.web;

import android.content.MutableContextWrapper;

import io.ingame.app.MainApplication;

import java.util.Stack;

/**
 * Pool of web views created ahead of use, holding at most four.
 */
public abstract class WebViewPool {
    public static MainApplication application = null;

    public static final Stack<ContentWebView> pool = new Stack<>();

    public static void prefillPool() {
        Stack<ContentWebView> stack = pool;
        if (stack.size() < 4) {
            MainApplication application = WebViewPool.application;
            // The application field must be set before the first call; otherwise the Kotlin helper
            // throws an UninitializedPropertyAccessException.
            if (application == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("application");
                throw null;
            }
            MutableContextWrapper context = new MutableContextWrapper(application);
            stack.push(new ContentWebView(context));
            return;
        }
    }
}
