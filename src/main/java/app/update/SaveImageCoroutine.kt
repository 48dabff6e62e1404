/*
 * Runs as a suspend function object one of three image tasks, chosen by caseIndex, for the owning
 * JsBridge. Case 0 decodes a Base64 string or data URL into a bitmap; any index other than 0 and 1
 * downloads a bitmap over HTTP. Both pass the bitmap to owner.saveBitmapToGallery with
 * owner.generateFileName() and return that result, or a failed SaveResult with a message. Case 1
 * treats source as a JavaScript callback name and calls it with a failure object in the owner's
 * WebView.
 */
package app.update

import android.graphics.BitmapFactory
import android.util.Base64
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.CoroutineScope
import java.net.HttpURLConnection
import java.net.URL

/**
 * 在协程中执行的图片任务：
 * 0 保存 Base64 图片到相册，1 向 JS 回调下载失败，其余下载网络图片并保存到相册
 */
class SaveImageCoroutine(private val source: String, private val owner: JsBridge, private val caseIndex: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (caseIndex) {
            0 -> {
                var dataUrl = source
                val result = try {
                    // For a data URL such as "data:image/png;base64,iVBOR..." everything after the
                    // first comma is kept; a bare Base64 string is used unchanged.
                    val base64Data = if ( dataUrl.contains(",")) {
                        dataUrl.substringAfter(",")
                    } else {
                        dataUrl
                    }
                    // Base64.decode throws on invalid input, which the catch turns into a failed
                    // SaveResult; decodeByteArray instead returns null for bytes that are not an
                    // image.
                    val imageData = Base64.decode(base64Data, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
                    if (bitmap != null) {
                        owner.saveBitmapToGallery(bitmap, owner.generateFileName())
                    } else {
                        SaveResult("Base64 decode failed: Bitmap is null", false)
                    }
                } catch (e: Exception) {
                    val error = "Base64 decode error: ${e.javaClass.simpleName} - ${e.message}"
                    e.printStackTrace()
                    SaveResult(error, false)
                }
                return result
            }
            1 -> {
                // source becomes the function name, so "onSaved" yields onSaved({success: false,
                // error: "Download failed"}); it is inserted as is.
                val js = "$source({success: false, error: \"Download failed\"})"
                val view: WebView? = owner.webViewRef?.get()
                // If the reference or its view is null, no script runs and null is returned.
                return view?.evaluateJavascript(js, null)
            }
            else -> {
                var downloadUrl = source
                val result = try {
                    val url = URL(downloadUrl)
                    val connection = url.openConnection() as java.net.HttpURLConnection
                    connection.apply {
                        // Connect and read each time out after 15 seconds; the exception is
                        // reported by the catch as a Download error.
                        connectTimeout = 15000
                        readTimeout = 15000
                        doInput = true
                    }
                    connection.connect()
                    val responseCode = connection.responseCode
                    // Any status other than 200 becomes an "HTTP error" result carrying the code
                    // and response message.
                    if (responseCode == java.net.HttpURLConnection.HTTP_OK) {
                        val inputStream = connection.inputStream
                        // use closes the stream before disconnect; decodeStream returns null for
                        // content that is not an image.
                        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                        connection.disconnect()
                        if (bitmap != null) {
                            owner.saveBitmapToGallery(bitmap, owner.generateFileName())
                        } else {
                            SaveResult("Image decode failed: Bitmap is null", false)
                        }
                    } else {
                        val errorMsg = "HTTP error: $responseCode - ${connection.responseMessage}"
                        connection.disconnect()
                        SaveResult(errorMsg, false)
                    }
                } catch (e: Exception) {
                    val error = "Download error: ${e.javaClass.simpleName} - ${e.message}"
                    e.printStackTrace()
                    SaveResult(error, false)
                }
                return result
            }
        }
    }
}
