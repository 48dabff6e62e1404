package app.hotupdate;

import app.update.CallbackResultInvoker;
import app.update.ResultCallback;

import io.ingame.app.update.HotUpdateManager;

import kotlin.jvm.functions.Function2;

/**
 * Starts an update to the given version through {@link HotUpdateManager}.
 */
public final class VersionInstallStep extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Both index values behave the same: each starts the update with the stored arguments.
     */
    public final int stateIndex;
    /**
     * packageName, hash and targetVersion are passed to startUpdate in that order.
     */
    public final String packageName;
    public final String hash;
    public final String targetVersion;
    public final ResultCallback config;
    public final CallbackResultInvoker callback;

    /**
     * Arguments are only stored; the update starts when the step runs.
     */
    public VersionInstallStep(final String packageName, final String hash, final String targetVersion, final ResultCallback config, final CallbackResultInvoker callback, final kotlin.coroutines.Continuation completion, final int stateIndex) {
        super(2, completion);
        this.stateIndex = stateIndex;
        this.packageName = packageName;
        this.hash = hash;
        this.targetVersion = targetVersion;
        // config and callback go to the manager unchanged.
        this.config = config;
        this.callback = callback;
    }

    public VersionInstallStep(final String packageName, final String hash, final String targetVersion, final ResultCallback config, final CallbackResultInvoker callback, final int stateIndex) {
        this(packageName, hash, targetVersion, config, callback, null, stateIndex);
    }

    /**
     * Runs the step's body straight away, as the Kotlin update tasks call it.
     */
    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Builds a fresh step from the stored fields and runs it at once; the return value is always
     * unit.
     */
    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final int stateIndex = this.stateIndex;
        final kotlinx.coroutines.CoroutineScope receiver = (kotlinx.coroutines.CoroutineScope) scope;
        final kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        switch (stateIndex) {
            case 0:
                {
                    final VersionInstallStep step = (VersionInstallStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    final VersionInstallStep step = (VersionInstallStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        // Index 0 stays 0; any other value becomes 1, which behaves the same.
        switch (stateIndex) {
            case 0:
                {
                    final CallbackResultInvoker callback = this.callback;
                    return new VersionInstallStep(packageName, hash, targetVersion, config, callback, completion, 0);
                }
            default:
                {
                    final CallbackResultInvoker callback = this.callback;
                    return new VersionInstallStep(packageName, hash, targetVersion, config, callback, completion, 1);
                }
        }
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final int stateIndex = this.stateIndex;
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final CallbackResultInvoker callback = this.callback;
        final ResultCallback config = this.config;
        final String targetVersion = this.targetVersion;
        final String hash = this.hash;
        final String packageName = this.packageName;
        switch (stateIndex) {
            case 0:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    final kotlinx.coroutines.CoroutineScope scope = HotUpdateManager.scope;
                    // The callback is handed to the manager rather than called here, so this step
                    // reports nothing itself.
                    HotUpdateManager.startUpdate(packageName, hash, targetVersion, config, callback);
                    return unit;
                }
            default:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    final kotlinx.coroutines.CoroutineScope scope = HotUpdateManager.scope;
                    HotUpdateManager.startUpdate(packageName, hash, targetVersion, config, callback);
                    return unit;
                }
        }
    }
}
