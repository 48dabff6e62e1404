/*
 * Holds the resource ID for the app name string. It has no instances.
 */
package io.ingame.app;

public final class R$string {
    public static int app_name = 2131689500;
    private R$string() {
    }
}
