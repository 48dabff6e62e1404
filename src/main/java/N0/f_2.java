package N0;

import android.view.View;

/**
 * Holds the view that a window insets controller is made for (the window's decor view).
 */
public final class f_2 {
    public final View view;

    public f_2(View view) {
        this.view = view;
    }
}
