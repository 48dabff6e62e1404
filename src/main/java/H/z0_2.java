package H;

import android.view.Window;

import A.c;
import N0.f_2;

/**
 * Insets controller below API 23: the system bars have no light appearance there.
 */
public class z0_2 extends c {
    public final Window window;
    public final f_2 viewHolder;

    public z0_2(Window window, f_2 viewHolder) {
        this.window = window;
        this.viewHolder = viewHolder;
    }

    @Override
    public void s0(boolean light) {
    }

    @Override
    public void r0(boolean light) {
    }

    /**
     * Sets or clears a system UI visibility flag on the decor view.
     */
    protected final void setSystemUiFlag(int flag, boolean set) {
        android.view.View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(set ? flags | flag : flags & ~flag);
    }
}
