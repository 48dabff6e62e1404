/*
 * Coroutine step that starts an update to an explicit version by passing the zip URL, version,
 * SHA-256 string and both callbacks to HotUpdateManager.startUpdate. It mirrors the manifest-based
 * install step, but takes the version as a string instead of reading it from a manifest. The step
 * runs through run() on itself, or through invoke, which first builds a copy for the given
 * continuation with create. Both state indexes lead to the same call.
 */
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
     * create stores any value other than 0 as 1 when it copies the step; neither value changes
     * what runs.
     */
    public final int stateIndex;
    /**
     * zipUrl, version and sha256 are passed to startUpdate in that order.
     */
    public final String zipUrl;
    public final String version;
    /**
     * Handed to startUpdate as is; this step does not check it.
     */
    public final String sha256;
    public final ResultCallback progressCallback;
    public final CallbackResultInvoker callback;

    public VersionInstallStep(final String zipUrl, final String version, final String sha256, final ResultCallback progressCallback, final CallbackResultInvoker callback, final kotlin.coroutines.Continuation completion, final int stateIndex) {
        // Arity 2 matches Function2: the scope, then the continuation.
        super(2, completion);
        this.stateIndex = stateIndex;
        this.zipUrl = zipUrl;
        this.version = version;
        this.sha256 = sha256;
        // progressCallback and callback go to the manager unchanged.
        this.progressCallback = progressCallback;
        this.callback = callback;
    }

    public VersionInstallStep(final String zipUrl, final String version, final String sha256, final ResultCallback progressCallback, final CallbackResultInvoker callback, final int stateIndex) {
        // Leaves the completion null, because run() calls the body directly without one.
        this(zipUrl, version, sha256, progressCallback, callback, null, stateIndex);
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
        // Both cases create a copy and run it; the body's return value is discarded and Unit is
        // returned.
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
        // For example, an index of 5 produces a copy with index 1.
        switch (stateIndex) {
            case 0:
                {
                    final CallbackResultInvoker callback = this.callback;
                    return new VersionInstallStep(zipUrl, version, sha256, progressCallback, callback, completion, 0);
                }
            default:
                {
                    final CallbackResultInvoker callback = this.callback;
                    return new VersionInstallStep(zipUrl, version, sha256, progressCallback, callback, completion, 1);
                }
        }
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final int stateIndex = this.stateIndex;
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final CallbackResultInvoker callback = this.callback;
        final ResultCallback progressCallback = this.progressCallback;
        // All fields are read into locals before the switch, so both branches pass identical
        // values.
        final String sha256 = this.sha256;
        final String version = this.version;
        final String zipUrl = this.zipUrl;
        switch (stateIndex) {
            case 0:
                {
                    // Rethrows a failed result, so no update starts on a failed resume.
                    kotlin.ResultKt.throwOnFailure(result);
                    // Returns Unit once startUpdate returns; this step never calls either callback
                    // itself.
                    HotUpdateManager.startUpdate(zipUrl, version, sha256, progressCallback, callback);
                    return unit;
                }
            default:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    // Same call as state 0.
                    HotUpdateManager.startUpdate(zipUrl, version, sha256, progressCallback, callback);
                    return unit;
                }
        }
    }
}
