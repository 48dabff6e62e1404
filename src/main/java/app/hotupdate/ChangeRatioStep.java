/*
 * Coroutine step that reports a failed incremental update through the callback when the share of
 * changed files is too high, giving that share as a whole percentage. Like the other steps, it
 * runs directly via run(), or through invoke, which first copies it with create. Each copy keeps
 * the callback and the ratio.
 */
package app.hotupdate;

import app.update.CallbackResultInvoker;

import kotlin.jvm.functions.Function2;

/**
 * Reports that too large a share of files changed and a full update is needed.
 */
public final class ChangeRatioStep extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final CallbackResultInvoker callback;
    /**
     * Multiplied by 100 for the message, so a fraction such as 0.375 reads as 37%.
     */
    public final float changeRatio;

    public ChangeRatioStep(final CallbackResultInvoker callback, final float changeRatio, final kotlin.coroutines.Continuation completion) {
        super(2, completion);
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
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final kotlinx.coroutines.CoroutineScope receiver = (kotlinx.coroutines.CoroutineScope) scope;
        final ChangeRatioStep step = (ChangeRatioStep) create(receiver, (kotlin.coroutines.Continuation) completion);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        step.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        return new ChangeRatioStep(this.callback, this.changeRatio, completion);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        final Boolean success = Boolean.FALSE;
        // The int cast truncates toward zero: 0.375f * 100 is 37.5, which is shown as 37%, and a
        // ratio of 1.0 shows as 100%.
        final String message = "Too many changes (" + (int) (this.changeRatio * 100) + "%), use full update instead";
        // Always reports failure (false) together with the message; the step does nothing else.
        this.callback.invoke(success, message);
        return kotlin.Unit.INSTANCE;
    }
}
