// Stands for kotlin.coroutines.jvm.internal.ContinuationImpl (internal to kotlin-stdlib): a continuation with its context and its cached intercepted form.
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class ContinuationImpl implements Continuation<Object> {
    public final CoroutineContext context;
    /** This continuation as its context's interceptor wraps it; null until first asked for. */
    public Continuation intercepted;

    public ContinuationImpl(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }
}
