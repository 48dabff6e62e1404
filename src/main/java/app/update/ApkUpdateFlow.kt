/*
 * Runs one download-and-install attempt through the bridge and switches to the Main dispatcher for
 * every JS callback. A file installs and notifies, a null file runs the SaveImageCoroutine block,
 * and any thrown exception is logged and reported as a failure.
 */
package app.update

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApkUpdateFlow(
    private val installer: JsBridge,
    private val downloadUrl: String,
    private val progressCallbackName: String,
    private val callbackName: String
) {

    suspend fun run() {
        try {
            val apkFile = installer.downloadApk(downloadUrl, ResultCallback(1, installer, progressCallbackName))
            if (apkFile != null) {
                withContext(Dispatchers.Main) { installAndNotify(installer, apkFile, callbackName) }
            } else {
                withContext(Dispatchers.Main, SaveImageCoroutine(callbackName, installer, 1))
            }
        } catch (e: Exception) {
            installer.log("APK download/install failed: ${e.message}")
            withContext(Dispatchers.Main) { notifyFailure(installer, e, callbackName) }
        }
    }
}
