package app.hotupdate;

import kotlin.jvm.functions.Function2;

/**
 * Reports the result of a full update step to the callback; the state index selects the result.
 */
public final class FullDownloadStep extends d1.i_2 implements Function2 {
    /**
     * Selects the outcome: 0 reports a download or verification failure, 1 an extraction or switch
     * failure, and any other value success.
     */
    public final int $stateIndex;
    public final Function2 callback;

    public FullDownloadStep(Function2 callback, kotlin.coroutines.Continuation completion, int $stateIndex) {
        super(completion);
        this.$stateIndex = $stateIndex;
        this.callback = callback;
    }

    public FullDownloadStep(Function2 callback, int $stateIndex) {
        this(callback, null, $stateIndex);
    }

    /**
     * Runs the step's body straight away, as the Kotlin update tasks call it.
     */
    public final Object run() {
        return k(kotlin.Unit.INSTANCE);
    }

    /**
     * Each call builds a fresh step with the same index and callback, then runs it straight
     * through; the return value is always unit.
     */
    @Override
    public final Object d(Object scope, Object completion) {
        int $stateIndex = this.$stateIndex;
        kotlinx.coroutines.CoroutineScope receiver = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        switch ($stateIndex) {
            case 0:
                {
                    FullDownloadStep step = (FullDownloadStep) j(continuation, receiver);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
            case 1:
                {
                    FullDownloadStep step = (FullDownloadStep) j(continuation, receiver);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
            default:
                {
                    FullDownloadStep step = (FullDownloadStep) j(continuation, receiver);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation j(kotlin.coroutines.Continuation completion, Object value) {
        // Any index other than 0 or 1 becomes 2, so the copy keeps the success outcome.
        switch ($stateIndex) {
            case 0:
                return new FullDownloadStep(callback, completion, 0);
            case 1:
                return new FullDownloadStep(callback, completion, 1);
            default:
                return new FullDownloadStep(callback, completion, 2);
        }
    }

    @Override
    public final Object k(Object result) {
        int $stateIndex = this.$stateIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Function2 callback = this.callback;
        switch ($stateIndex) {
            case 0:
                {
                    c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    // Failures pass FALSE with a message; success passes TRUE with a null message.
                    callback.invoke(Boolean.FALSE, "Download or verification failed");
                    return unit;
                }
            case 1:
                {
                    c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    callback.invoke(Boolean.FALSE, "Extraction or switch failed");
                    return unit;
                }
            default:
                {
                    c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    callback.invoke(Boolean.TRUE, null);
                    return unit;
                }
        }
    }
}
