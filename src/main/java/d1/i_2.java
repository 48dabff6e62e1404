package d1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Base of the update steps written as suspend lambdas (what kotlin's internal SuspendLambda is):
 * d is invoke, j create and k invokeSuspend; the step is its own continuation.
 */
public abstract class i_2 implements Function2, Continuation {
    public final Continuation completion;

    public i_2(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object d(Object scope, Object completion);

    public abstract Continuation j(Continuation completion, Object value);

    public abstract Object k(Object result);

    @Override
    public final Object invoke(Object scope, Object completion) {
        return d(scope, completion);
    }

    @Override
    public CoroutineContext getContext() {
        return this.completion != null ? this.completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        Object value = k(result);
        if (this.completion != null) {
            this.completion.resumeWith(value);
        }
    }
}
