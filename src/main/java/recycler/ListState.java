// Stands for RecyclerView.State (recyclerview is not on the class path): the adapter's item count a scroll computation reads.
package recycler;

public class ListState {
    /** Number of items the adapter holds. */
    public int itemCount;

    public ListState() {
    }

    public ListState(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }
}
