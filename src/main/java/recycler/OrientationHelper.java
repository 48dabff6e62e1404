// Stands for recyclerview's OrientationHelper (not on the class path): child edges and list space along the layout direction.
package recycler;

import android.view.View;

public abstract class OrientationHelper {
    /** Start edge of a child, including its decorations and start margin. */
    public abstract int getDecoratedStart(View view);

    /** End edge of a child, including its decorations and end margin. */
    public abstract int getDecoratedEnd(View view);

    /** Start of the list's content area, after its start padding. */
    public abstract int getStartAfterPadding();

    /** Size of the list's content area, without padding. */
    public abstract int getTotalSpace();
}
