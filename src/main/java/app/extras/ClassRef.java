package app.extras;

/**
 * Wraps a class reference.
 */
public final class ClassRef {
    /**
     * Stored as passed; the constructor makes no copy and no check.
     */
    public final Class type;

    public ClassRef(Class type) {
        this.type = type;
    }
}
