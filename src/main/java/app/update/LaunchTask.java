package app.update;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Deferred launcher. Each invoke starts a new UpdateDownloadTask on the bridge's scope and returns
 * Unit without waiting for it.
 */
public final class LaunchTask implements Function0 {
    public final int kind;
    public final JsBridge host;
    public final String callbackName;
    public final String payload;

    public LaunchTask(JsBridge host, String callbackName, String payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.callbackName = callbackName;
        this.payload = payload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only kind 0 selects task variant 0. Every other kind, not just 1, selects variant 1.
        switch (this.kind) {
            case 0:
                JsBridge jsBridge = this.host;
                BuildersKt.launch(jsBridge.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateDownloadTask(jsBridge, this.callbackName, this.payload, null, 0));
                return Unit.INSTANCE;
            default:
                JsBridge jsBridge2 = this.host;
                BuildersKt.launch(jsBridge2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateDownloadTask(jsBridge2, this.callbackName, this.payload, null, 1));
                return Unit.INSTANCE;
        }
    }
}
