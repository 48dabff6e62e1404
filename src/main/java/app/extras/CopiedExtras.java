package app.extras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extras that start with a copy of the values of another {@link Extras} instance.
 */
public final class CopiedExtras extends Extras {
    public CopiedExtras() {
        this(EmptyExtras.EMPTY);
    }

    public CopiedExtras(Extras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Entries are copied once; later changes to the source map do not show up here.
        this.values.putAll(initialExtras.values);
    }
}
