/*
 * Coroutine step that starts the download and install of the version named by a manifest. It hands
 * the zip URL, the manifest's version, the hash and both callbacks to
 * HotUpdateManager.startUpdate. Its two state indexes lead to the same call, so the index only
 * rides along in copies. run() executes the body on this object; invoke first copies the step with
 * create for the given continuation, then runs the copy and returns Unit.
 */
package app.hotupdate;

import app.update.CallbackResultInvoker;
import app.update.ResultCallback;

import io.ingame.app.update.HotUpdateManager;
import io.ingame.app.update.Manifest;

import kotlin.jvm.functions.Function2;

/**
 * Starts an update to the manifest's version through {@link HotUpdateManager}.
 */
public final class ManifestInstallStep extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds 0 or 1. create turns any value other than 0 into 1, and both values run the same code.
     */
    public final int stateIndex;
    public final String zipUrl;
    /**
     * Must be non-null when the body runs, since getVersion is called on it.
     */
    public final Manifest manifest;
    /**
     * Passed as the third argument of startUpdate, after the version.
     */
    public final String hash;
    public final ResultCallback progressCallback;
    public final CallbackResultInvoker callback;

    public ManifestInstallStep(final String zipUrl, final Manifest manifest, final String hash, final ResultCallback progressCallback, final CallbackResultInvoker callback, final kotlin.coroutines.Continuation completion, final int stateIndex) {
        super(2, completion);
        this.stateIndex = stateIndex;
        this.zipUrl = zipUrl;
        this.manifest = manifest;
        this.hash = hash;
        this.progressCallback = progressCallback;
        this.callback = callback;
    }

    /**
     * Leaves the completion null, which suits run() because it needs no continuation.
     */
    public ManifestInstallStep(final String zipUrl, final Manifest manifest, final String hash, final ResultCallback progressCallback, final CallbackResultInvoker callback, final int stateIndex) {
        this(zipUrl, manifest, hash, progressCallback, callback, null, stateIndex);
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
        // Both branches copy and run the step in the same way.
        switch (stateIndex) {
            case 0:
                {
                    final ManifestInstallStep step = (ManifestInstallStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    final ManifestInstallStep step = (ManifestInstallStep) create(receiver, continuation);
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    step.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        // For example, an index of 3 yields a copy with index 1. The outcome is unchanged, because
        // both branches of invokeSuspend call startUpdate alike.
        switch (stateIndex) {
            case 0:
                {
                    final CallbackResultInvoker callback = this.callback;
                    return new ManifestInstallStep(zipUrl, manifest, hash, progressCallback, callback, completion, 0);
                }
            default:
                {
                    final CallbackResultInvoker callback = this.callback;
                    return new ManifestInstallStep(zipUrl, manifest, hash, progressCallback, callback, completion, 1);
                }
        }
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final int stateIndex = this.stateIndex;
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final CallbackResultInvoker callback = this.callback;
        final ResultCallback progressCallback = this.progressCallback;
        final String hash = this.hash;
        final Manifest manifest = this.manifest;
        final String zipUrl = this.zipUrl;
        switch (stateIndex) {
            case 0:
                {
                    // A failed result is rethrown here, so startUpdate is not called.
                    kotlin.ResultKt.throwOnFailure(result);
                    // The version is read from the manifest when the body runs. This step calls
                    // neither callback itself; both go to the manager unchanged.
                    HotUpdateManager.startUpdate(zipUrl, manifest.getVersion(), hash, progressCallback, callback);
                    return unit;
                }
            default:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    HotUpdateManager.startUpdate(zipUrl, manifest.getVersion(), hash, progressCallback, callback);
                    return unit;
                }
        }
    }
}
