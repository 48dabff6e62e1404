/*
 * Hooks the x5 WebView's page lifecycle and subresource loading. When a page finishes, a script
 * reads the body's computed background color and passes the result to BackgroundColorCallback for
 * the owning activity. SSL errors cancel the load, and navigation is left to the WebView. For
 * non-main-frame GET requests for scripts, styles and images, it fetches the resource with the
 * shared OkHttp client and hands it back. Whenever it cannot build a response, it falls back to
 * default loading.
 */
package app.web

import android.graphics.Bitmap
import android.net.Uri
import app.main.MainPageListener
import app.update.BackgroundColorCallback
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.ingame.app.MainActivity
import io.ingame.app.MainApplication
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * x5 WebView Client
 */
class AppWebViewClient(
    private val owner: ContentWebView,
) : WebViewClient() {

    override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(webView, url, favicon)
        System.currentTimeMillis()
    }

    override fun onPageFinished(webView: WebView, url: String?) {
        super.onPageFinished(webView, url)
        System.currentTimeMillis()
        val webviewListener = owner.webViewListener
        if (webviewListener != null) {
            // Assumes the listener is a MainPageListener whose activity is a MainActivity; any
            // other type throws ClassCastException here.
            val activity = (webviewListener as MainPageListener).activity as MainActivity
            val js = """
                (function() {
                    var bgColor = window.getComputedStyle(document.body).backgroundColor;
                    return bgColor;
                })();
            """.trimIndent()
            // Evaluated on the activity's webView, not on the webView argument of this callback.
            activity.webView.evaluateJavascript(js, BackgroundColorCallback(activity))
        }
    }

    override fun onReceivedError(webView: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(webView, request, error)
    }

    override fun onReceivedError(webView: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
    }

    override fun onReceivedSslError(webView: WebView, handler: SslErrorHandler?, error: SslError?) {
        // Cancels the load on every SSL error instead of proceeding; with a null handler, nothing
        // is called.
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        // Returning false lets the WebView load every navigation itself.
        return false
    }

    override fun shouldInterceptRequest(webView: WebView, url: String): WebResourceResponse? {
        return super.shouldInterceptRequest(webView, url)
    }

    override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
        val app: MainApplication = ExecutorHolder.application
        var result: WebResourceResponse? = null
        // Main-frame documents are never intercepted; only their subresources are.
        val isMainFrame = request.isForMainFrame
        if (!isMainFrame) {
            val rrsUrl: Uri? = request.url
            val rrsMethod: String? = request.method
            if (rrsUrl != null && rrsMethod.equals("GET", ignoreCase = true)) {
                when (rrsUrl.scheme) {
                    "https", "http" -> {
                        val urlString = rrsUrl.toString()
                        // This checks only the end of the URL, so a query string defeats it:
                        // app.js matches, but app.js?v=2 does not and loads normally.
                        val condition = urlString.endsWith(".js", true) ||
                                urlString.endsWith(".css", true) ||
                                urlString.endsWith(".jpg", true) ||
                                urlString.endsWith(".png", true) ||
                                urlString.endsWith(".webp", true) ||
                                urlString.endsWith(".awebp", true)
                        if (condition) {
                            kotlin.runCatching {
                                val load = request.url.toString()
                                val reqBld = Request.Builder().url(load)
                                val method = request.method
                                // The method is GET here, and OkHttp accepts a null body for GET;
                                // the page's request headers are copied over.
                                reqBld.method(method, null)
                                val headers = request.requestHeaders
                                headers?.forEach { (key, v) ->
                                    reqBld.addHeader(key, v)
                                }
                                // This is a synchronous call on the WebView's request thread. On
                                // success the response stays open because its body stream is
                                // handed to the WebView.
                                val response = (ExecutorHolder.httpClient.value as OkHttpClient).newCall(reqBld.build()).execute()
                                val responseBody = response.body
                                val statusCode = response.code
                                if (responseBody != null && statusCode == 200) {
                                    val mediaType = responseBody.contentType()
                                    // Uses the full content-type header; without one, it falls
                                    // back to the media type's primary part, such as image for
                                    // image/png.
                                    val mimeType = response.header("content-type", mediaType?.type)
                                    val encoding = mediaType?.charset()?.name() ?: "utf-8"
                                    val mp = buildMap {
                                        // When a header name repeats, only its last value is kept,
                                        // because later puts overwrite earlier ones.
                                        for (header in response.headers) put(header.first, header.second)
                                    }
                                    val reason = response.message
                                    // OkHttp gives a blank message for HTTP/2 responses, so OK is
                                    // supplied as the reason phrase.
                                    result = if (reason.isBlank()) {
                                        WebResourceResponse(mimeType, encoding, responseBody.byteStream()).apply {
                                            responseHeaders = mp
                                            setStatusCodeAndReasonPhrase(statusCode, "OK")
                                        }
                                    } else {
                                        WebResourceResponse(mimeType, encoding, responseBody.byteStream()).apply {
                                            responseHeaders = mp
                                            setStatusCodeAndReasonPhrase(statusCode, reason)
                                        }
                                    }
                                } else response.close()
                            }.recover {
                                it.printStackTrace()
                                // result is assigned last, so after any failure it is still null
                                // and the request falls through to default loading.
                                result
                            }
                        }
                    }
                }
            }
        }
        // Requests that are not intercepted, that fail, or that get a non-200 response go through
        // the WebView's default loading.
        if (result == null) return super.shouldInterceptRequest(webView, request)
        return result
    }

}
