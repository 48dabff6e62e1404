/*
 * Wraps one Kotlin coroutine step that hands an incremental update for a base URL to a new job in
 * HotUpdateManager.scope and then returns at once. The step can run directly through run(), or as
 * a two-argument coroutine block through invoke. invoke first copies the step via create with the
 * supplied continuation and then runs the copy. Every copy keeps the same callbacks, manifest and
 * base URL, so each entry point launches the same task.
 */
package app.hotupdate;

import app.update.CallbackResultInvoker;
import app.update.ResultCallback;

import io.ingame.app.update.HotUpdateManager;
import io.ingame.app.update.Manifest;

import kotlin.jvm.functions.Function2;

/**
 * Launches the incremental update for the given base URL in the update manager's scope.
 */
public final class BaseUrlStep extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final String baseUrl;
    public final Manifest manifest;
    public final ResultCallback progressCallback;
    public final CallbackResultInvoker callback;

    public BaseUrlStep(final ResultCallback progressCallback, final CallbackResultInvoker callback, final kotlin.coroutines.Continuation completion, final Manifest manifest, final String baseUrl) {
        // Arity 2 matches Function2: the coroutine scope and the completion continuation.
        super(2, completion);
        this.baseUrl = baseUrl;
        this.manifest = manifest;
        this.progressCallback = progressCallback;
        this.callback = callback;
    }

    public BaseUrlStep(final ResultCallback progressCallback, final CallbackResultInvoker callback, final Manifest manifest, final String baseUrl) {
        // Leaves the completion null, because run() calls the body directly and needs none.
        this(progressCallback, callback, null, manifest, baseUrl);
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
        final BaseUrlStep step = (BaseUrlStep) create(receiver, (kotlin.coroutines.Continuation) completion);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The copy's return value is dropped, and invoke always yields Unit.
        step.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        return new BaseUrlStep(this.progressCallback, this.callback, completion, this.manifest, this.baseUrl);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        final String url = this.baseUrl;
        // Throws if baseUrl is null, before any job is launched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "baseUrl");
        // The task gets progressCallback, callback, manifest and url; its third argument is null.
        kotlinx.coroutines.BuildersKt.launch(HotUpdateManager.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new IncrementalUpdateTask(this.progressCallback, this.callback, null, this.manifest, url));
        // Returns once the job is scheduled. The job belongs to HotUpdateManager.scope, so it is
        // not a child of the scope passed to invoke and does not end with it.
        return kotlin.Unit.INSTANCE;
    }
}
