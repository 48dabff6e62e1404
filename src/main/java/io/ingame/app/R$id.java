/*
 * Static integer IDs for views declared in layouts. Code passes them to view lookups to reach a
 * specific widget, and the private constructor prevents instances.
 */
package io.ingame.app;

public final class R$id {
    public static int btn_cancel = 2131230822;
    public static int btn_update = 2131230823;
    public static int ivSplash = 2131230955;
    public static int progress_bar = 2131231085;
    public static int tv_content = 2131231212;
    public static int tv_content_label = 2131231213;
    public static int tv_progress = 2131231214;
    public static int tv_title = 2131231215;
    public static int tv_version = 2131231216;
    public static int webViewContent = 2131231231;
    private R$id() {
    }
}
