/*
 * Streams the response from url into update.apk in the application cache directory and returns
 * that file. Any status other than 200, or any exception, yields null; exceptions are logged
 * through updater. When the length is known, percent progress goes to callback on the main thread
 * after each chunk.
 */
package app.update

import app.hotupdate.UpdateUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApkDownloader(
    private val url: String,
    private val updater: JsBridge,
    private val callback: (Int) -> Unit
) {

    suspend fun download(): File? {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 30_000
            connection.readTimeout = 30_000

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                return null
            }

            // contentLength is -1 when the server gives no length; progress is then never
            // reported.
            val totalSize = connection.contentLength
            val cacheDir = UpdateUtils.application.cacheDir
            // Fixed name, so each download overwrites the previous file.
            val apkFile = File(cacheDir, "update.apk")

            connection.inputStream.use { input ->
                apkFile.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    var downloadedSize = 0L

                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        downloadedSize += bytesRead

                        if (totalSize > 0) {
                            // Long arithmetic avoids Int overflow; e.g. 4096 of 8192 bytes gives
                            // 50.
                            val progress = (downloadedSize * 100 / totalSize).toInt()
                            // Progress is reported on the main thread
                            withContext(Dispatchers.Main) {
                                callback(progress)
                            }
                        }
                    }
                }
            }

            connection.disconnect()
            apkFile
        } catch (e: Exception) {
            updater.log("Download APK failed: ${e.message}")
            null
        }
    }
}
