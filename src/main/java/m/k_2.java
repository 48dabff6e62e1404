// Stands for androidx.collection.SparseArrayCompat, whose value array (b) and size (c) are private fields there.
package m;

public final class k_2 {
    /** The stored values; slots at c and beyond are unused. */
    public Object[] b = new Object[10];
    /** Number of stored values. */
    public int c;
}
