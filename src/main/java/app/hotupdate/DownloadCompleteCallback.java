/*
 * Handles the end of an update download, receiving a success flag, the downloaded APK file and an
 * error message. On success it shows the installing text and then either sends the user to the
 * unknown-sources settings, remembering the APK in UpdateDialog.pendingApk, or opens the system
 * package installer on the file; the buttons stay disabled on this path. On failure it re-enables
 * the buttons, turns cancel into a retry button, hides the progress bar and shows the failure text
 * with the error filled in.
 */
package app.hotupdate;

import common.UpdateDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class DownloadCompleteCallback implements Function3 {

    public final TextView statusText;
    public final UpdateInfo info;
    public final Activity activity;
    public final Button updateButton;
    public final Button cancelButton;
    public final ProgressBar progressBar;

    public DownloadCompleteCallback(UpdateInfo info, Activity activity, Button updateButton, Button cancelButton, ProgressBar progressBar, TextView statusText) {
        this.statusText = statusText;
        this.info = info;
        this.activity = activity;
        this.updateButton = updateButton;
        this.cancelButton = cancelButton;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke(Object success, Object apkFile, Object error) {
        // success must be a non-null Boolean or the unboxing fails; the file and the error message
        // may each be null.
        boolean booleanValue = ((Boolean) success).booleanValue();
        File file = (File) apkFile;
        String errorMessage = (String) error;
        TextView textView = this.statusText;
        UpdateInfo info = this.info;
        // Success needs both the flag and a file, so a true flag with a null file takes the
        // failure path and shows the error text.
        if (booleanValue && file != null) {
            textView.setText(info.installingText);

            int sdkInt = Build.VERSION.SDK_INT;
            Context context = this.activity;
            // From API 26 the user must allow this app to install packages; on older releases the
            // install intent is sent directly.
            boolean needsInstallPermission = sdkInt >= 26 && !context.getPackageManager().canRequestPackageInstalls();
            if (needsInstallPermission) {
                String msg = "Please allow installing unknown apps";
                // The toast text comes from UpdateDialog.currentUpdate rather than this.info, and
                // the literal is used when no update is current.
                UpdateInfo info2 = UpdateDialog.currentUpdate;
                if (info2 != null) {
                    msg = info2.permissionText;
                }
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                try {
                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(settingsIntent);
                    // The APK is stored only after the settings screen has opened; if
                    // startActivity throws, pendingApk is left as it was and the error is only
                    // logged.
                    UpdateDialog.pendingApk = file;
                } catch (Exception e) {
                    Log.e("UpdateDialog", "Failed to open settings", e);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri uri;
                if (sdkInt >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    Intrinsics.checkNotNull(uri);
                } else {
                    uri = Uri.fromFile(file);
                    Intrinsics.checkNotNull(uri);
                }

                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } else {
            this.updateButton.setEnabled(true);
            Button cancelButton = this.cancelButton;
            cancelButton.setEnabled(true);
            cancelButton.setText(info.retryButtonText);
            this.progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            if (errorMessage == null) {
                errorMessage = "Unknown";
            }
            // Every {error} placeholder is replaced, case-sensitively; with the default template
            // and a null error the text reads "Download failed: Unknown".
            final String errorText = StringsKt.replace(info.downloadFailedText, "{error}", errorMessage, false);
            textView.setText(errorText);
        }
        return Unit.INSTANCE;
    }
}
