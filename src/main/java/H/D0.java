package H;

import android.view.Window;
import android.view.WindowInsetsController;

import A.c;
import N0.f_2;

/**
 * Insets controller for API 30 and above, backed by the window's WindowInsetsController.
 */
public final class D0 extends c {
    public final WindowInsetsController controller;
    public final f_2 viewHolder;
    public Window u;

    public D0(WindowInsetsController controller, f_2 viewHolder) {
        this.controller = controller;
        this.viewHolder = viewHolder;
    }

    @Override
    public void s0(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void r0(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
