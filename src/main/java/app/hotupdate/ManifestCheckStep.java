/*
 * Coroutine step that reports the outcome of a manifest check to a callback, picking one of six
 * fixed results by state index. States 0, 1 and 3 report failure with a message: an invalid
 * version, no local manifest, or a failed copy of the current version. States 2, 4 and any other
 * value report success with a null message. The body runs either on this object through run() or
 * on a copy that create makes for the continuation passed to invoke. The index never changes after
 * construction.
 */
package app.hotupdate;

import app.update.CallbackResultInvoker;

import kotlin.jvm.functions.Function2;

/**
 * Reports the result of a manifest check step to the callback; the state index selects the result.
 */
public final class ManifestCheckStep extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Values 0 to 4 have their own branch; any other value takes the default success branch.
     */
    public final int stateIndex;
    public final CallbackResultInvoker callback;

    /**
     * Arity 2 tells the coroutine machinery that this block takes a scope and a continuation.
     */
    public ManifestCheckStep(final CallbackResultInvoker callback, final kotlin.coroutines.Continuation completion, final int stateIndex) {
        super(2, completion);
        this.stateIndex = stateIndex;
        this.callback = callback;
    }

    public ManifestCheckStep(final CallbackResultInvoker callback, final int stateIndex) {
        // Built with a null completion for direct use through run().
        this(callback, null, stateIndex);
    }

    /**
     * Runs the step's body straight away, as the Kotlin update tasks call it.
     */
    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final int stateIndex = this.stateIndex;
        final kotlinx.coroutines.CoroutineScope receiver = (kotlinx.coroutines.CoroutineScope) scope;
        final kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        // Each case makes the same call; only the copy's state differs, so the switch does not
        // change which work runs.
        switch (stateIndex) {
            case 0:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            case 2:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            case 3:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            case 4:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        // Keeps 0 to 4 and maps every other index to 5, so 9 becomes 5. Both values reach the
        // default success branch, so the reported result is the same.
        switch (stateIndex) {
            case 0:
                return new ManifestCheckStep(callback, completion, 0);
            case 1:
                return new ManifestCheckStep(callback, completion, 1);
            case 2:
                return new ManifestCheckStep(callback, completion, 2);
            case 3:
                return new ManifestCheckStep(callback, completion, 3);
            case 4:
                return new ManifestCheckStep(callback, completion, 4);
            default:
                return new ManifestCheckStep(callback, completion, 5);
        }
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final int stateIndex = this.stateIndex;
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final CallbackResultInvoker callback = this.callback;
        switch (stateIndex) {
            case 0:
                {
                    // throwOnFailure rethrows a failed result before any callback runs, so the
                    // callback is never called on a failed resume.
                    kotlin.ResultKt.throwOnFailure(result);
                    callback.invoke(Boolean.FALSE, "Invalid version in manifest");
                    return unit;
                }
            case 1:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    callback.invoke(Boolean.FALSE, "No local manifest, use full update instead");
                    return unit;
                }
            case 2:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    // States 2, 4 and default all report success with no message, so a caller
                    // cannot tell them apart from the callback alone.
                    callback.invoke(Boolean.TRUE, null);
                    return unit;
                }
            case 3:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    callback.invoke(Boolean.FALSE, "Failed to copy current version");
                    return unit;
                }
            case 4:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    callback.invoke(Boolean.TRUE, null);
                    return unit;
                }
            default:
                {
                    // Reached for index 5 and for any other value outside 0 to 4.
                    kotlin.ResultKt.throwOnFailure(result);
                    callback.invoke(Boolean.TRUE, null);
                    return unit;
                }
        }
    }
}
