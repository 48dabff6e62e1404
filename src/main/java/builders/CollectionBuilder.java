// Stands for kotlin.collections.builders.ListBuilder (internal to kotlin-stdlib): its size, read-only switch and shared empty instance.
package builders;

public class CollectionBuilder {
    /** The shared empty, read-only builder. */
    public static final CollectionBuilder EMPTY = new CollectionBuilder();

    static {
        EMPTY.isReadOnly = true;
    }

    public int size;
    public boolean isReadOnly;

    /** Throws once the builder has been made read-only. */
    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
