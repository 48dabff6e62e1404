/*
 * Carries one APK update offer and every text its dialog shows, as final fields set once in the
 * constructor; UpdateDialog reads them to fill dialog_update and keeps the instance as its
 * currentUpdate.
 */
package app.hotupdate;

/**
 * An APK update offered by the page, with the texts of the update dialog.
 */
public final class UpdateInfo {
    public final String version;
    public final String content;
    public final String downloadUrl;
    /**
     * When true, UpdateDialog hides the cancel button, and since the dialog is not cancelable the
     * update button is left as its only action.
     */
    public final boolean forceUpdate;
    public final String title;
    /**
     * Template in which UpdateDialog replaces {version} with version: "Version {version}" with
     * version "2.1" shows "Version 2.1".
     */
    public final String versionLabel;
    public final String contentLabel;
    public final String cancelButtonText;
    public final String updateButtonText;
    public final String downloadingText;
    public final String installingText;
    public final String retryButtonText;
    public final String downloadFailedText;
    public final String permissionText;

    public UpdateInfo(String version, String content, String downloadUrl, boolean forceUpdate, String title, String versionLabel, String contentLabel, String cancelButtonText, String updateButtonText, String downloadingText, String installingText, String retryButtonText, String downloadFailedText, String permissionText) {
        this.version = version;
        this.content = content;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
        this.title = title;
        this.versionLabel = versionLabel;
        this.contentLabel = contentLabel;
        this.cancelButtonText = cancelButtonText;
        this.updateButtonText = updateButtonText;
        this.downloadingText = downloadingText;
        this.installingText = installingText;
        this.retryButtonText = retryButtonText;
        this.downloadFailedText = downloadFailedText;
        this.permissionText = permissionText;
    }
}
