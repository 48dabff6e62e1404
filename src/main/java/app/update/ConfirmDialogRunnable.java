package app.update;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a two-button confirm dialog. The answer is sent to callbackName as {confirmed:
 * true|false}.
 */
public final class ConfirmDialogRunnable implements Runnable {
    public final JsBridge host;
    public final String title;
    public final String message;
    public final String negativeText;
    public final String positiveText;
    public final String callbackName;

    public ConfirmDialogRunnable(JsBridge jsBridge, String str, String str2, String str3, String str4, String str5) {
        this.host = jsBridge;
        this.title = str;
        this.message = str2;
        this.negativeText = str3;
        this.positiveText = str4;
        this.callbackName = str5;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JsBridge jsBridge = this.host;
        String str = this.title;
        String str2 = this.message;
        String str3 = this.negativeText;
        String str4 = this.positiveText;
        String str5 = this.callbackName;
        try {
            Activity currentActivity = JsBridge.getCurrentActivity();
            // With no usable activity no dialog appears, and the callback is never called.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                // Not cancelable, so the dialog closes only through one of the two buttons, and
                // each button reports an answer.
                new AlertDialog.Builder(currentActivity).setTitle(str).setMessage(str2).setNegativeButton(str3, new ConfirmClickListener(0, jsBridge, str5)).setPositiveButton(str4, new ConfirmClickListener(1, jsBridge, str5)).setCancelable(false).show();
            }
        } catch (Exception e) {
            JsBridge.logDebug("showConfirm error: " + e.getMessage());
        }
    }
}
