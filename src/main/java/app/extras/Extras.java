package app.extras;

import java.util.LinkedHashMap;

/**
 * Base holder of extra key/value pairs, kept in insertion order.
 */
public abstract class Extras {
    /**
     * Insertion order is kept, so copies iterate in the order the source entries were added.
     */
    public final LinkedHashMap values = new LinkedHashMap<>();
}
