// Stands for RecyclerView.LayoutManager (recyclerview is not on the class path): its child count and a child's adapter position.
package recycler;

import android.view.View;
import android.view.ViewGroup;

public class LayoutManager {
    /** The list whose children this manager lays out; with none there are no children. */
    public ViewGroup parent;

    public LayoutManager() {
    }

    public LayoutManager(ViewGroup parent) {
        this.parent = parent;
    }

    /** Number of children attached to the list. */
    public int getChildCount() {
        return parent != null ? parent.getChildCount() : 0;
    }

    /** Adapter position of a child, read from its {@link LayoutParams} as RecyclerView does. */
    public static int getPosition(View view) {
        return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    }

    /** Layout params of a list child: its margins and the adapter position it shows. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int position;

        public LayoutParams(int width, int height, int position) {
            super(width, height);
            this.position = position;
        }

        public int getViewLayoutPosition() {
            return position;
        }
    }
}
