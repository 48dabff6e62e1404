// Stands for androidx.transition's ViewGroupUtils.suppressLayout: a static form of ViewGroup.suppressLayout.
package viewgroup;

import android.view.ViewGroup;

public final class ViewGroupCompat {
    private ViewGroupCompat() {
    }

    /** Calls group.suppressLayout(suppress); before API 29 that method is hidden and may be missing (NoSuchMethodError). */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
