/*
 * Runnable with three constructors, each fixing a kind and storing its arguments in the untyped
 * host, first and second fields. Kind 0 parses update JSON and shows the update dialog on the
 * current activity, passing a JsCallInvoker that calls the named JavaScript function when invoked.
 * Kind 1 replaces the bridge's loading dialog with a horizontal ProgressDialog ranged 0 to 100,
 * which ProgressUpdater kind 0 then advances. Kind 2 builds an emoji font configuration, gives its
 * metadata loader the executor and starts loading; on any failure it reports the error and shuts
 * the executor down.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import java.util.concurrent.ThreadPoolExecutor;

import app.hotupdate.UpdateInfo;
import app.hotupdate.UpdateUtils;
import emoji.EmojiFontConfig;
import common.UpdateDialog;

public final class UiTask implements Runnable {
    public final int kind;
    public final Object host;
    public final Object first;
    public final Object second;

    /**
     * Kind 2: host holds the executor, first the loader and second the UpdateUtils that receives
     * errors.
     */
    public UiTask(androidx.emoji2.text.l_2 emojiLoader, UpdateUtils updateUtils, ThreadPoolExecutor threadPoolExecutor) {
        this.kind = 2;
        this.first = emojiLoader;
        this.second = updateUtils;
        this.host = threadPoolExecutor;
    }

    /**
     * Kind 1: first is the title and second the message.
     */
    public UiTask(JsBridge host, String title, String message) {
        this.kind = 1;
        this.host = host;
        this.first = title;
        this.second = message;
    }

    /**
     * Kind 0: first is the JSON and second the callback name; the parameter order differs from
     * kind 1's.
     */
    public UiTask(String json, JsBridge host, String callbackName) {
        this.kind = 0;
        this.first = json;
        this.host = host;
        this.second = callbackName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                String json = (String) this.first;
                JsBridge jsBridge = (JsBridge) this.host;
                String callbackName = (String) this.second;
                try {
                    // A parse failure is caught below and only logged, so no dialog appears and
                    // the callback is never wired.
                    UpdateInfo updateInfo = UpdateUtils.parseUpdateInfo(json);
                    Activity currentActivity = JsBridge.getCurrentActivity();
                    // Unlike kind 1, this does not skip an activity that is finishing.
                    if (currentActivity != null) {
                        UpdateDialog.showUpdateDialog(currentActivity, updateInfo, new JsCallInvoker(callbackName, 0, jsBridge));
                        return;
                    } else {
                        JsBridge.logDebug("showUpdateDialog: Activity not found");
                        return;
                    }
                } catch (Exception e) {
                    JsBridge.logDebug("showUpdateDialog error: " + e.getMessage());
                    return;
                }
            case 1:
                JsBridge jsBridge2 = (JsBridge) this.host;
                String title = (String) this.first;
                String message = (String) this.second;
                try {
                    Activity currentActivity2 = JsBridge.getCurrentActivity();
                    if (currentActivity2 != null && !currentActivity2.isFinishing()) {
                        // Any previous loading dialog is dismissed, so loadingDialog refers only
                        // to the new one.
                        Dialog dialog = jsBridge2.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ProgressDialog progressDialog = new ProgressDialog(currentActivity2);
                        progressDialog.setTitle(title);
                        progressDialog.setMessage(message);
                        // With max 100, later setProgress values are percentages, e.g. 42
                        // shows 42%.
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        // Stored so ProgressUpdater and later show calls can reach this dialog.
                        jsBridge2.loadingDialog = progressDialog;
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    JsBridge.logDebug("showProgressLoading error: " + e2.getMessage());
                    return;
                }
            default:
                androidx.emoji2.text.l_2 emojiLoader = (androidx.emoji2.text.l_2) this.first;
                UpdateUtils updateUtils = (UpdateUtils) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.host;
                try {
                    EmojiFontConfig config = UpdateUtils.createEmojiFontConfig(emojiLoader.a);
                    // A null config means no font provider; the RuntimeException thrown below goes
                    // to the catch like any other failure.
                    if (config != null) {
                        androidx.emoji2.text.r_2 metadataLoader = (androidx.emoji2.text.r_2) config.metadataLoader;
                        // Hand the background executor to the loader under its lock
                        synchronized (metadataLoader.d) {
                            metadataLoader.f = threadPoolExecutor;
                        }
                        config.metadataLoader.a(new androidx.emoji2.text.k_2(updateUtils, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    updateUtils.onError(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
        }
    }
}
