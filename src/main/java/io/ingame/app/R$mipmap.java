/*
 * Launcher and splash image IDs. SplashActivity sets splash on its image view.
 */
package io.ingame.app;

public final class R$mipmap {
    public static int ic_launcher = 2131558400;
    public static int ic_launcher_foreground = 2131558401;
    public static int ic_launcher_round = 2131558402;
    public static int splash = 2131558403;
    private R$mipmap() {
    }
}
