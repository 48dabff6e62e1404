package app.hotupdate;

import app.update.CallbackResultInvoker;
import app.update.ResultCallback;

import io.ingame.app.update.HotUpdateManager;
import io.ingame.app.update.Manifest;

import k1.p_2;

/**
 * Launches the incremental update for the given base URL in the update manager's scope.
 */
public final class BaseUrlStep extends d1.i_2 implements p_2 {
    public final String baseUrl;
    public final Manifest manifest;
    public final ResultCallback config;
    public final CallbackResultInvoker callback;

    /**
     * Parameter order differs from field order: manifest and baseUrl come after completion.
     */
    public BaseUrlStep(final ResultCallback config, final CallbackResultInvoker callback, final b1.d_2 completion, final Manifest manifest, final String baseUrl) {
        super(completion);
        this.baseUrl = baseUrl;
        this.manifest = manifest;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public final Object d(final Object scope, final Object completion) {
        final u1.p_2 receiver = (u1.p_2) scope;
        final BaseUrlStep step = (BaseUrlStep) j((b1.d_2) completion, receiver);
        final X0.i_2 unit = X0.i_2.a;
        step.k(unit);
        return unit;
    }

    @Override
    public final b1.d_2 j(final b1.d_2 completion, final Object value) {
        // The copy keeps every field, so repeated runs launch the same task.
        return new BaseUrlStep(this.config, this.callback, completion, this.manifest, this.baseUrl);
    }

    @Override
    public final Object k(final Object result) {
        final c1.a_2 suspended = c1.a_2.COROUTINE_SUSPENDED;
        V0.m_2.K(result);
        final w1.c scope = HotUpdateManager.scope;
        // baseUrl is read once into url, and that value is what the task receives.
        final String url = this.baseUrl;
        l1.h_2.e(url, "baseUrl");
        // The task gets config, callback, manifest and url; its third argument is null.
        u1.s_2.f(HotUpdateManager.scope, null, new IncrementalUpdateTask(this.config, this.callback, null, this.manifest, url), 3);
        return X0.i_2.a;
    }
}
