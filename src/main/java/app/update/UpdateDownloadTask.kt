package app.update

import android.util.Log
import app.hotupdate.DownloadCompleteCallback
import app.hotupdate.ProgressCallback
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Unified download tasks using the target pattern:
 * - [mode]=0: base64 image decode + save
 * - [mode]=1: URL image download + save
 * - [mode]=2: APK download with progress callback
 *
 * [target]: JsBridge (for image modes), DownloadCompleteCallback (for mode 2)
 * [extra]: the callback name for the main-thread step (image modes), ProgressCallback (mode 2)
 */
class UpdateDownloadTask(
    private val target: Any,
    private val data: String,
    private val extra: Any = Unit,
    completion: Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (mode) {
            // Image modes: [target]=JsBridge, [extra]=callback name
            0, 1 -> {
                val updater = target as JsBridge
                val image = if (mode == 0) updater.decodeAndSaveBase64Image(data)
                            else updater.downloadAndSaveImage(data)
                withContext(Dispatchers.Main) { updater.notifySaveResult(extra as String, image) }
            }
            // mode 2: [target]=DownloadCompleteCallback, [extra]=ProgressCallback
            else -> {
                val callback = target as DownloadCompleteCallback
                try {
                    val apkFile = withContext(Dispatchers.IO) {
                        downloadApk(this, data, extra as ProgressCallback)
                    }
                    if (apkFile != null) {
                        callback.invoke(true, apkFile, null)
                    } else {
                        callback.invoke(false, null, "Download failed")
                    }
                } catch (e: CancellationException) {
                    Log.d("UpdateDialog", "Download cancelled")
                } catch (e: Exception) {
                    Log.e("UpdateDialog", "Download failed", e)
                    callback.invoke(false, null, e.message)
                }
            }
        }
    }
}
