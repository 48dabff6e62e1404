// Stands for the callback emoji2's BackgroundDefaultLoader hands the metadata loader: passes a failure on and stops the loading executor.
package androidx.emoji2.text;

import app.hotupdate.UpdateUtils;
import metadata.MetadataList;

import java.util.concurrent.ThreadPoolExecutor;

public final class k_2 {
    private final UpdateUtils loaderCallback;
    private final ThreadPoolExecutor executor;

    public k_2(UpdateUtils loaderCallback, ThreadPoolExecutor executor) {
        this.loaderCallback = loaderCallback;
        this.executor = executor;
    }

    /** The metadata is loaded: the executor is no longer needed (UpdateUtils has no member that takes the metadata). */
    public void onLoaded(MetadataList metadata) {
        executor.shutdown();
    }

    /** Loading failed: the outer callback hears it, then the executor stops. */
    public void onFailed(Throwable error) {
        try {
            loaderCallback.onError(error);
        } finally {
            executor.shutdown();
        }
    }
}
