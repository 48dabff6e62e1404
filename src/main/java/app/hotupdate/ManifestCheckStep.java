package app.hotupdate;

import app.update.CallbackResultInvoker;

import kotlin.jvm.functions.Function2;

/**
 * Reports the result of a manifest check step to the callback; the state index selects the result.
 */
public final class ManifestCheckStep extends d1.i_2 implements Function2 {
    /**
     * Outcome per index: 0 is an invalid version, 1 is no local manifest, 3 is a copy failure; 2,
     * 4 and every other index report success.
     */
    public final int $stateIndex;
    public final CallbackResultInvoker callback;

    /**
     * The callback is stored, not called; reporting happens only when the step runs.
     */
    public ManifestCheckStep(final CallbackResultInvoker callback, final kotlin.coroutines.Continuation completion, final int $stateIndex) {
        super(completion);
        this.$stateIndex = $stateIndex;
        this.callback = callback;
    }

    public ManifestCheckStep(final CallbackResultInvoker callback, final int $stateIndex) {
        this(callback, null, $stateIndex);
    }

    /**
     * Runs the step's body straight away, as the Kotlin update tasks call it.
     */
    public final Object run() {
        return k(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object d(final Object scope, final Object completion) {
        final int $stateIndex = this.$stateIndex;
        final kotlinx.coroutines.CoroutineScope receiver = (kotlinx.coroutines.CoroutineScope) scope;
        final kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        switch ($stateIndex) {
            case 0:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) j(continuation, receiver);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
            case 1:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) j(continuation, receiver);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
            case 2:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) j(continuation, receiver);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
            case 3:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) j(continuation, receiver);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
            case 4:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) j(continuation, receiver);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
            default:
                {
                    final ManifestCheckStep step = (ManifestCheckStep) j(continuation, receiver);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.k(unit);
                    return unit;
                }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation j(final kotlin.coroutines.Continuation completion, final Object value) {
        // Indexes 0 to 4 are kept; any other value becomes 5, which still reports success.
        switch ($stateIndex) {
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

    /**
     * The reported outcome is fixed by the index given at construction.
     */
    @Override
    public final Object k(final Object result) {
        final int $stateIndex = this.$stateIndex;
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final CallbackResultInvoker callback = this.callback;
        switch ($stateIndex) {
            case 0:
                {
                    final c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    // Failures pass FALSE plus a message; successes pass TRUE with a null message.
                    callback.invoke(Boolean.FALSE, "Invalid version in manifest");
                    return unit;
                }
            case 1:
                {
                    final c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    // The message points the caller to a full update; no fallback is started here.
                    callback.invoke(Boolean.FALSE, "No local manifest, use full update instead");
                    return unit;
                }
            case 2:
                {
                    final c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    // Index 2 succeeds with no message, like index 4 and the default.
                    callback.invoke(Boolean.TRUE, null);
                    return unit;
                }
            case 3:
                {
                    final c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    // A copy failure is reported, not thrown; the step still returns the unit
                    // value.
                    callback.invoke(Boolean.FALSE, "Failed to copy current version");
                    return unit;
                }
            case 4:
                {
                    final c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    callback.invoke(Boolean.TRUE, null);
                    return unit;
                }
            default:
                {
                    final c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
                    V0.m_2.K(result);
                    callback.invoke(Boolean.TRUE, null);
                    return unit;
                }
        }
    }
}
