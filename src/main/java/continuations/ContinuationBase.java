// Stands for kotlin.coroutines.jvm.internal.BaseContinuationImpl (internal to kotlin-stdlib): a compiled suspend lambda that can make its own coroutine.
package continuations;

import kotlin.coroutines.Continuation;

public abstract class ContinuationBase {
    /** Makes a coroutine running this lambda with value as its argument; lambdas that take one override it. */
    public Continuation create(Object value, Continuation completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }
}
