/*
 * Static integer IDs for color resources, in a class that cannot be instantiated.
 */
package io.ingame.app;

public final class R$color {
    public static int color_top_bar = 2131034159;
    public static int ic_launcher_background = 2131034208;
    private R$color() {
    }
}
