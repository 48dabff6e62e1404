package app.update;

import android.app.ProgressDialog;

import progress.ProgressSink;
import kotlin.text.StringsKt;

/**
 * Kind 0 updates the bridge's loading dialog. Other kinds forward to a ProgressSink.
 */
public final class ProgressUpdater implements Runnable {
    public final int kind;
    public final Object host;
    public final int progress;
    public final Object message;

    /**
     * Watch the parameter order: progress comes first and kind second.
     */
    public ProgressUpdater(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.host = obj;
        this.progress = i;
        this.message = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                JsBridge jsBridge = (JsBridge) this.host;
                int i = this.progress;
                String str = (String) this.message;
                try {
                    ProgressDialog progressDialog = jsBridge.loadingDialog;
                    // With no dialog showing, the update is dropped.
                    if (progressDialog != null) {
                        progressDialog.setProgress(i);
                        // A blank message keeps the dialog's current text.
                        if (!StringsKt.isBlank(str)) {
                            progressDialog.setMessage(str);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    JsBridge.logDebug("updateProgress error: " + e.getMessage());
                    return;
                }
            default:
                ProgressSink progressSink = (ProgressSink) this.host;
                Object obj = this.message;
                progressSink.receiver.deliver(this.progress, obj);
                return;
        }
    }
}
