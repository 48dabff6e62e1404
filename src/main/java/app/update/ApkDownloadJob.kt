/*
 * Downloads an update APK into the app cache and reports the outcome to page JavaScript.
 * downloadApk streams the HTTP body to one cache file and launches a Main-dispatcher task on the
 * given scope whenever the whole-number percentage changes. installAndNotify and notifyFailure
 * call a named JS function through the bridge's WebView, if one is still referenced.
 */
package app.update

import android.util.Log
import app.hotupdate.ProgressCallback
import app.hotupdate.UpdateUtils.application
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the install before calling the JS callback with success true; nothing is sent once the
 * WebView reference is gone.
 */
fun installAndNotify(bridge: JsBridge, file: File, callbackName: String) {
    bridge.installApk(file)
    val callbackJs = "$callbackName({success: true})"
    bridge.webViewRef?.get()?.evaluateJavascript(callbackJs, null)
}

/**
 * Notifies JS of failure.
 */
fun notifyFailure(bridge: JsBridge, error: Exception, callbackName: String) {
    // Escaped so the message stays inside the JS string literal
    val errorMessage = error.message?.let { JsBridge.escape(it) } ?: "Unknown error"
    val callbackJs = "$callbackName({success: false, error: \"$errorMessage\"})"
    bridge.webViewRef?.get()?.evaluateJavascript(callbackJs, null)
}

suspend fun downloadApk(
    scope: CoroutineScope,
    url: String,
    progress: ProgressCallback?
): File? {
    // Opened outside the try, so a malformed URL or a failure to open propagates to the caller
    // instead of returning null.
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.connectTimeout = 30_000
    connection.readTimeout = 30_000
    try {
        if (connection.responseCode != HttpURLConnection.HTTP_OK) return null

        val totalBytes = connection.contentLength
        // The name is fixed, so each download overwrites the previous file.
        val outputFile = File(application.cacheDir, "update.apk")

        connection.inputStream.use { input ->
            FileOutputStream(outputFile).use { output ->
                val buffer = ByteArray(8192)
                var downloaded = 0L
                var lastReportedProgress = -1

                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                    downloaded += bytesRead

                    // contentLength is -1 when the server sends no length, which turns progress
                    // off. With 1,000,000 bytes in total, 8,192 bytes gives 0 percent and 10,000
                    // bytes gives 1. The first read launches 0 because lastReportedProgress starts
                    // at -1, and after that a launch happens only when the percentage changes.
                    if (totalBytes > 0) {
                        val percent = (downloaded * 100 / totalBytes).toInt()
                        if (percent != lastReportedProgress) {
                            scope.launch(
                                Dispatchers.Main,
                                block = TokenInitializer(progress as Any, percent, 2)
                            )
                            lastReportedProgress = percent
                        }
                    }
                }
            }
        }
        return outputFile

    } catch (e: Exception) {
        Log.e("UpdateDialog", "Download file failed", e)
        return null

    } finally {
        connection.disconnect()
    }
}
