package app.hotupdate;

import k1.p_2;

/**
 * Reports the result of a full update step to the callback; the state index selects the result.
 */
public final class FullDownloadStep extends d1.i_2 implements p_2 {
    /**
     * Selects the outcome: 0 reports a download or verification failure, 1 an extraction or switch
     * failure, and any other value success.
     */
    public final int $stateIndex;
    public final p_2 callback;

    public FullDownloadStep(p_2 callback, b1.d_2 completion, int $stateIndex) {
        super(completion);
        this.$stateIndex = $stateIndex;
        this.callback = callback;
    }

    /**
     * Each call builds a fresh step with the same index and callback, then runs it straight
     * through; the return value is always unit.
     */
    @Override
    public final Object d(Object scope, Object completion) {
        int $stateIndex = this.$stateIndex;
        u1.p_2 receiver = (u1.p_2) scope;
        b1.d_2 continuation = (b1.d_2) completion;
        switch ($stateIndex) {
            case 0:
                {
                    FullDownloadStep step = (FullDownloadStep) j(continuation, receiver);
                    X0.i_2 unit = X0.i_2.a;
                    step.k(unit);
                    return unit;
                }
            case 1:
                {
                    FullDownloadStep step = (FullDownloadStep) j(continuation, receiver);
                    X0.i_2 unit = X0.i_2.a;
                    step.k(unit);
                    return unit;
                }
            default:
                {
                    FullDownloadStep step = (FullDownloadStep) j(continuation, receiver);
                    X0.i_2 unit = X0.i_2.a;
                    step.k(unit);
                    return unit;
                }
        }
    }

    @Override
    public final b1.d_2 j(b1.d_2 completion, Object value) {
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
        X0.i_2 unit = X0.i_2.a;
        p_2 callback = this.callback;
        switch ($stateIndex) {
            case 0:
                {
                    c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    // Failures pass FALSE with a message; success passes TRUE with a null message.
                    callback.d(Boolean.FALSE, "Download or verification failed");
                    return unit;
                }
            case 1:
                {
                    c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    callback.d(Boolean.FALSE, "Extraction or switch failed");
                    return unit;
                }
            default:
                {
                    c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    callback.d(Boolean.TRUE, null);
                    return unit;
                }
        }
    }
}
