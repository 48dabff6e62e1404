package app.web;

import kotlin.jvm.functions.Function0;

/**
 * Produces one of the lazily created values of a {@link ContentWebView}, chosen by index.
 */
public final class ThunkInvoker implements Function0 {
    public final int index;
    public final ContentWebView owner;

    public ThunkInvoker(ContentWebView owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Index 0 builds the first lazy value; every other index, not just 1, builds the second.
        switch (this.index) {
            case 0:
                return ContentWebView.initFirstLazy(this.owner);
            default:
                return ContentWebView.initSecondLazy(this.owner);
        }
    }
}
