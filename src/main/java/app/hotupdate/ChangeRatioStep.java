package app.hotupdate;

import app.update.CallbackResultInvoker;

import k1.p_2;

/**
 * Reports that too large a share of files changed and a full update is needed.
 */
public final class ChangeRatioStep extends d1.i_2 implements p_2 {
    public final CallbackResultInvoker callback;
    public final float changeRatio;

    public ChangeRatioStep(final CallbackResultInvoker callback, final float changeRatio, final b1.d_2 completion) {
        super(completion);
        this.callback = callback;
        this.changeRatio = changeRatio;
    }

    @Override
    public final Object d(final Object scope, final Object completion) {
        final u1.p_2 receiver = (u1.p_2) scope;
        final ChangeRatioStep step = (ChangeRatioStep) j((b1.d_2) completion, receiver);
        final X0.i_2 unit = X0.i_2.a;
        step.k(unit);
        return unit;
    }

    @Override
    public final b1.d_2 j(final b1.d_2 completion, final Object value) {
        // The copy keeps the same callback and ratio, so the message is the same on every run.
        return new ChangeRatioStep(this.callback, this.changeRatio, completion);
    }

    @Override
    public final Object k(final Object result) {
        final c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
        V0.m_2.K(result);
        final Boolean success = Boolean.FALSE;
        // The ratio is a fraction: 0.375 gives (int) 37.5 = 37, so the message reads 37%. Values
        // are truncated, never rounded up.
        final String message = "Too many changes (" + (int) (this.changeRatio * 100) + "%), use full update instead";
        this.callback.d(success, message);
        return X0.i_2.a;
    }
}
