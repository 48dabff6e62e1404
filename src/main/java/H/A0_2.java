package H;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import N0.f_2;

/**
 * Insets controller for API 23-25: light status bars through the decor view's flags.
 */
public class A0_2 extends z0_2 {
    public A0_2(Window window, f_2 viewHolder) {
        super(window, viewHolder);
    }

    @Override
    public void s0(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }
}
