package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.hotupdate.UpdateClickListener;
import app.hotupdate.UpdateInfo;

import io.ingame.app.R$id;
import io.ingame.app.R$layout;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

/**
 * The APK update dialog and its state: the update shown, its download and an APK that waits for
 * the permission to install unknown apps.
 */
public final class UpdateDialog {
    public static UpdateInfo currentUpdate;
    public static File pendingApk;
    public static Job downloadJob;

    private UpdateDialog() {
    }

    /**
     * Shows dialog_update for info. Cancel, which a forced update does not offer, closes the
     * dialog and runs onLater; update starts the download, shows its state and offers the retry.
     */
    public static void showUpdateDialog(Activity activity, UpdateInfo info, Function0 onLater) {
        currentUpdate = info;
        View view = LayoutInflater.from(activity).inflate(R$layout.dialog_update, null);
        ((TextView) view.findViewById(R$id.tv_title)).setText(info.title);
        ((TextView) view.findViewById(R$id.tv_version)).setText(info.versionLabel.replace("{version}", info.version));
        ((TextView) view.findViewById(R$id.tv_content_label)).setText(info.contentLabel);
        ((TextView) view.findViewById(R$id.tv_content)).setText(info.content);
        Button cancelButton = view.findViewById(R$id.btn_cancel);
        Button updateButton = view.findViewById(R$id.btn_update);
        cancelButton.setText(info.cancelButtonText);
        updateButton.setText(info.updateButtonText);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        if (info.forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
                onLater.invoke();
            });
        }
        ProgressBar progressBar = view.findViewById(R$id.progress_bar);
        TextView progressText = view.findViewById(R$id.tv_progress);
        updateButton.setOnClickListener(new UpdateClickListener(info, activity, cancelButton, updateButton, progressBar, progressText));
        dialog.show();
    }
}
