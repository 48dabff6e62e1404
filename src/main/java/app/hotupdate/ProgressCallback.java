/*
 * Adapts two unrelated actions to Kotlin's one-argument function type, chosen by kind: updating a
 * progress bar and its percent label, or detaching a DiskLruCache editor. The types of target and
 * extra depend on kind, so the constructor's arguments must be paired to match it.
 */
package app.hotupdate;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import okhttp3.internal.cache.DiskLruCache;

public final class ProgressCallback implements Function1 {

    public final int kind;

    public final Object target;

    public final Object extra;

    public ProgressCallback(Object target, int kind, Object extra) {

        this.kind = kind;

        this.target = target;
        this.extra = extra;
    }

    // kind 0 reports download progress; any other kind handles a DiskLruCache editor error
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0: {
                ProgressBar progressBar = (ProgressBar) this.target;
                TextView progressText = (TextView) this.extra;
                // The argument must be a non-null Integer; 42 sets the bar to 42 and the label to
                // "42%".
                int intValue = ((Integer) obj).intValue();
                progressBar.setProgress(intValue);
                progressText.setText(intValue + "%");

                return Unit.INSTANCE;
            }
            default:
                // Here target is the DiskLruCache and extra its Editor; the detach runs while
                // holding the cache's monitor.
                synchronized ((DiskLruCache) this.target) {
                    ((DiskLruCache.Editor) this.extra).detach$okhttp();
                }
                return Unit.INSTANCE;
        }
    }
}
