/*
 * Builds and shows a two-button, non-cancelable confirmation dialog on the current activity. The
 * negative and positive buttons get ConfirmClickListener kinds 0 and 1, so the chosen answer
 * reaches the named JavaScript callback.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;

public final class ConfirmDialogRunnable implements Runnable {
    public final JsBridge host;
    public final String title;
    public final String message;
    public final String negativeText;
    public final String positiveText;
    public final String callbackName;

    public ConfirmDialogRunnable(JsBridge host, String title, String message, String negativeText, String positiveText, String callbackName) {
        this.host = host;
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.callbackName = callbackName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Activity currentActivity = JsBridge.getCurrentActivity();
            // With no activity, or one that is finishing, no dialog appears and no callback is
            // ever sent.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                // setCancelable(false) blocks the back key, so the dialog closes only through a
                // button, which reports an answer.
                new AlertDialog.Builder(currentActivity).setTitle(this.title).setMessage(this.message).setNegativeButton(this.negativeText, new ConfirmClickListener(0, this.host, this.callbackName)).setPositiveButton(this.positiveText, new ConfirmClickListener(1, this.host, this.callbackName)).setCancelable(false).show();
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown.
            JsBridge.logDebug("showConfirm error: " + e.getMessage());
        }
    }
}
