// Stands for the anonymous RestrictedContinuationImpl kotlin-stdlib's createCoroutineUnintercepted makes for a plain suspend function in an empty context.
package wrappers;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * The first resume runs block(receiver, this); its result, or the result it later resumes this
 * continuation with, goes to completion. A failure on the way goes to completion as a failure.
 */
public final class RestrictedContinuationWrapper implements Continuation<Object> {
    private final Continuation completion;
    private final Object receiver;
    private final Function2 block;
    private int label;

    public RestrictedContinuationWrapper(Continuation completion, Object receiver, Function2 block) {
        this.completion = completion;
        this.receiver = receiver;
        this.block = block;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            if (label == 0) {
                label = 1;
                ResultKt.throwOnFailure(result);
                outcome = block.invoke(receiver, this);
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
            } else if (label == 1) {
                label = 2;
                ResultKt.throwOnFailure(result);
                outcome = result;
            } else {
                throw new IllegalStateException("This coroutine had already completed");
            }
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        completion.resumeWith(outcome);
    }
}
