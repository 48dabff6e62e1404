/*
 * Starts an UpdateDownloadTask coroutine in the bridge's scope with the given image data and
 * callback name. Kind 0 passes mode 0 to the task and any other kind passes 1. The launch adds an
 * empty context and uses default start, so the coroutine runs under the scope's own context and
 * invoke returns Unit at once without waiting for it.
 */
package app.update;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchTask implements Function0 {
    public final int kind;
    public final JsBridge host;
    public final String imageData;
    public final String callbackName;

    /**
     * Unlike most classes in this package, the constructor takes kind last.
     */
    public LaunchTask(JsBridge host, String imageData, String callbackName, int kind) {
        this.kind = kind;
        this.host = host;
        this.imageData = imageData;
        this.callbackName = callbackName;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                JsBridge jsBridge = this.host;
                BuildersKt.launch(jsBridge.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateDownloadTask(jsBridge, this.imageData, this.callbackName, null, 0));
                return Unit.INSTANCE;
            default:
                JsBridge jsBridge2 = this.host;
                BuildersKt.launch(jsBridge2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateDownloadTask(jsBridge2, this.imageData, this.callbackName, null, 1));
                return Unit.INSTANCE;
        }
    }
}
