/*
 * Coroutine step that ends a full update by telling a two-argument callback how it went. State 0
 * means download or verification failed, state 1 means extraction or switch failed, and any other
 * state means success with a null message. run() executes the body on this object, while invoke
 * makes a copy bound to the given continuation through create and runs that. The state index is
 * fixed at construction and is the only thing that selects the outcome.
 */
package app.hotupdate;

import kotlin.jvm.functions.Function2;

/**
 * Reports the result of a full update step to the callback; the state index selects the result.
 */
public final class FullDownloadStep extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final int stateIndex;
    /**
     * Receives a Boolean success flag and a message, or null on success.
     */
    public final Function2 callback;

    public FullDownloadStep(Function2 callback, kotlin.coroutines.Continuation completion, int stateIndex) {
        super(2, completion);
        this.stateIndex = stateIndex;
        this.callback = callback;
    }

    public FullDownloadStep(Function2 callback, int stateIndex) {
        this(callback, null, stateIndex);
    }

    /**
     * Runs the step's body straight away, as the Kotlin update tasks call it.
     */
    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int stateIndex = this.stateIndex;
        kotlinx.coroutines.CoroutineScope receiver = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        // All three branches do the same work, because the state travels in the copy that create
        // builds.
        switch (stateIndex) {
            case 0:
                {
                    FullDownloadStep step = (FullDownloadStep) create(receiver, continuation);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    FullDownloadStep step = (FullDownloadStep) create(receiver, continuation);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    FullDownloadStep step = (FullDownloadStep) create(receiver, continuation);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Indexes other than 0 and 1 collapse to 2. For example, 7 or -1 both give 2, which lands
        // in the same success branch they would have reached anyway.
        switch (stateIndex) {
            case 0:
                return new FullDownloadStep(callback, completion, 0);
            case 1:
                return new FullDownloadStep(callback, completion, 1);
            default:
                return new FullDownloadStep(callback, completion, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int stateIndex = this.stateIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Function2 callback = this.callback;
        switch (stateIndex) {
            case 0:
                {
                    // Rethrows if the result carries a failure; with Unit it passes and the
                    // callback runs.
                    kotlin.ResultKt.throwOnFailure(result);
                    callback.invoke(Boolean.FALSE, "Download or verification failed");
                    return unit;
                }
            case 1:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    callback.invoke(Boolean.FALSE, "Extraction or switch failed");
                    return unit;
                }
            default:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    // Success is reported with no message.
                    callback.invoke(Boolean.TRUE, null);
                    return unit;
                }
        }
    }
}
