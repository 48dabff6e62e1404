package app.update;

import coroutines.Coroutines;
import functions.ThunkFunction;
import runtime.Unit;

/**
 * Deferred launcher. Each invoke starts a new UpdateDownloadTask on the bridge's scope and returns
 * Unit without waiting for it.
 */
public final class LaunchTask implements ThunkFunction {
    public final int kind;
    public final JsBridge host;
    public final String callbackName;
    public final String payload;

    public LaunchTask(JsBridge jsBridge, String str, String str2, int i) {
        this.kind = i;
        this.host = jsBridge;
        this.callbackName = str;
        this.payload = str2;
    }

    @Override // functions.ThunkFunction
    public final Object invoke() {
        // Only kind 0 selects task variant 0. Every other kind, not just 1, selects variant 1.
        switch (this.kind) {
            case 0:
                JsBridge jsBridge = this.host;
                Coroutines.launch(jsBridge.scope, null, new UpdateDownloadTask(jsBridge, this.callbackName, this.payload, null, 0), 3);
                return Unit.INSTANCE;
            default:
                JsBridge jsBridge2 = this.host;
                Coroutines.launch(jsBridge2.scope, null, new UpdateDownloadTask(jsBridge2, this.callbackName, this.payload, null, 1), 3);
                return Unit.INSTANCE;
        }
    }
}
