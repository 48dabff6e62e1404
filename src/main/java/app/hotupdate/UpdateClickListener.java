/*
 * Starts the update download when the update button is clicked. It disables the dialog's buttons,
 * shows the progress views, then launches an UpdateDownloadTask in a coroutine whose job is stored
 * in UpdateDialog.downloadJob. Progress is reported through a ProgressCallback and the result
 * through a DownloadCompleteCallback, which shares the same buttons and progress views.
 */
package app.hotupdate;

import app.update.UpdateDownloadTask;

import common.UpdateDialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class UpdateClickListener implements View.OnClickListener {

    public final Button updateButton;
    public final Button cancelButton;
    public final UpdateInfo info;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final Activity activity;

    public UpdateClickListener(UpdateInfo info, Activity activity, Button updateButton, Button cancelButton, ProgressBar progressBar, TextView progressText) {
        this.updateButton = updateButton;
        this.cancelButton = cancelButton;
        this.info = info;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Button updateButton = this.updateButton;
        // Both buttons stay disabled until the completion callback's failure path re-enables them,
        // so the update button can't start a second download while one is running.
        updateButton.setEnabled(false);
        Button cancelButton = this.cancelButton;
        cancelButton.setEnabled(false);
        UpdateInfo info = this.info;
        cancelButton.setText(info.downloadingText);
        ProgressBar progressBar = this.progressBar;
        progressBar.setVisibility(View.VISIBLE);
        TextView progressText = this.progressText;
        progressText.setVisibility(View.VISIBLE);
        String url = info.downloadUrl;
        ProgressCallback progressCallback = new ProgressCallback(progressBar, 0, progressText);
        // progressText is passed as the status view, so the percentage label is later overwritten
        // by the installing or failure message.
        DownloadCompleteCallback completeCallback = new DownloadCompleteCallback(info, this.activity, updateButton, cancelButton, progressBar, progressText);
        MainCoroutineDispatcher context = Dispatchers.getMain();
        // Each click creates a new scope on the main dispatcher and replaces the job reference
        // held in UpdateDialog.downloadJob.
        UpdateDialog.downloadJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateDownloadTask(completeCallback, url, progressCallback, null, 2));
    }
}
