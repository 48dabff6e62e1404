// Stands for the anonymous ContinuationImpl kotlin-stdlib's createCoroutineUnintercepted makes for a plain suspend function in a non-empty context.
package wrappers;

import continuations.ContinuationImpl;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * The first resume runs block(receiver, this); its result, or the result it later resumes this
 * continuation with, goes to completion. A failure on the way goes to completion as a failure.
 */
public class ContinuationWrapper extends ContinuationImpl {
    private final Continuation completion;
    private final Function2 block;
    private final Object receiver;
    private int label;

    public ContinuationWrapper(Continuation completion, CoroutineContext context, Function2 block, Object receiver) {
        super(context);
        this.completion = completion;
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final void resumeWith(Object result) {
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
