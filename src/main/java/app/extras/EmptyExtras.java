package app.extras;

/**
 * Shared empty extras, used as the default initial state.
 */
public final class EmptyExtras extends Extras {
    /**
     * One shared instance; CopiedExtras copies from it when no initial extras are given.
     */
    public static final EmptyExtras EMPTY = new EmptyExtras();
}
