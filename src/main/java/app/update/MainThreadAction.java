package app.update;

import android.app.ProgressDialog;

/**
 * Closes the bridge's loading dialog on the main thread: kind 0 for hideLoading, kinds 2 and 4
 * just before a hot-update result reaches the page.
 */
public final class MainThreadAction implements Runnable {
    public final JsBridge host;
    public final int kind;

    public MainThreadAction(JsBridge host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            ProgressDialog dialog = this.host.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            this.host.loadingDialog = null;
        } catch (Exception e) {
            JsBridge.logDebug("hideLoading error: " + e.getMessage());
        }
    }
}
