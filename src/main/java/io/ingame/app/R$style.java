/*
 * Theme style resource IDs, held as static ints in a class that cannot be instantiated.
 */
package io.ingame.app;

public final class R$style {
    public static int Theme_InGameAppWebView = 2131755627;
    public static int Theme_InGameAppWebView_Toolbar = 2131755628;
    private R$style() {
    }
}
