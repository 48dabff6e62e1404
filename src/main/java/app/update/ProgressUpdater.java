/*
 * Runnable that pushes a progress value and an optional message to one of two targets. Kind 0
 * updates the bridge's current loading dialog, if there is one, setting its progress and, for a
 * message that is not blank, its text; exceptions are logged. Any other kind passes progress and
 * message unchanged to the sink's receiver.
 */
package app.update;

import android.app.ProgressDialog;

import progress.ProgressSink;
import kotlin.text.StringsKt;

public final class ProgressUpdater implements Runnable {
    public final int kind;
    public final Object host;
    public final int progress;
    public final Object message;

    /**
     * Argument order is progress, kind, host, message.
     */
    public ProgressUpdater(int progress, int kind, Object host, Object message) {
        this.kind = kind;
        this.host = host;
        this.progress = progress;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                JsBridge jsBridge = (JsBridge) this.host;
                String message = (String) this.message;
                try {
                    ProgressDialog progressDialog = jsBridge.loadingDialog;
                    // Without a dialog the update is dropped, for example when it arrives before
                    // UiTask kind 1 has created one.
                    if (progressDialog != null) {
                        progressDialog.setProgress(this.progress);
                        // A blank message keeps the previous text, so a call with "  " only moves
                        // the bar.
                        if (!StringsKt.isBlank(message)) {
                            progressDialog.setMessage(message);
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
                progressSink.receiver.deliver(this.progress, this.message);
                return;
        }
    }
}
