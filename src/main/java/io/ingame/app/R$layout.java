/*
 * Layout resource IDs. SplashActivity passes activity_splash to setContentView.
 */
package io.ingame.app;

public final class R$layout {
    public static int activity_main = 2131427356;
    public static int activity_splash = 2131427357;
    public static int dialog_update = 2131427374;
    private R$layout() {
    }
}
