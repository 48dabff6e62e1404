package H;

import android.view.View;
import android.view.Window;

import N0.f_2;

/**
 * Insets controller for API 26-29: adds light navigation bars.
 */
public class B0_2 extends A0_2 {
    public B0_2(Window window, f_2 viewHolder) {
        super(window, viewHolder);
    }

    @Override
    public void r0(boolean light) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
