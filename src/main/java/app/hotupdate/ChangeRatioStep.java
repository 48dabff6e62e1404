package app.hotupdate;

import app.update.CallbackResultInvoker;

import kotlin.jvm.functions.Function2;

/**
 * Reports that too large a share of files changed and a full update is needed.
 */
public final class ChangeRatioStep extends d1.i_2 implements Function2 {
    public final CallbackResultInvoker callback;
    public final float changeRatio;

    public ChangeRatioStep(final CallbackResultInvoker callback, final float changeRatio, final kotlin.coroutines.Continuation completion) {
        super(completion);
        this.callback = callback;
        this.changeRatio = changeRatio;
    }

    public ChangeRatioStep(final CallbackResultInvoker callback, final float changeRatio) {
        this(callback, changeRatio, null);
    }

    /**
     * Runs the step's body straight away, as the Kotlin update tasks call it.
     */
    public final Object run() {
        return k(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object d(final Object scope, final Object completion) {
        final kotlinx.coroutines.CoroutineScope receiver = (kotlinx.coroutines.CoroutineScope) scope;
        final ChangeRatioStep step = (ChangeRatioStep) j((kotlin.coroutines.Continuation) completion, receiver);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        step.k(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation j(final kotlin.coroutines.Continuation completion, final Object value) {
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
        this.callback.invoke(success, message);
        return kotlin.Unit.INSTANCE;
    }
}
