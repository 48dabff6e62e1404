// Stands for kotlin.Result.Failure (internal to kotlin-stdlib): the exception a failed result carries.
package base;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
