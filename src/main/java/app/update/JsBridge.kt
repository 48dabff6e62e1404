/*
 * Exposes native work to the page: dialogs and a loading indicator, APK download and install, hot
 * updates of the web app, saving images to the gallery, advertising ids, restart and install-token
 * resolution. UI steps are posted to mainHandler as runnables, while APK downloads and token
 * resolution run as coroutines on scope and hot updates on HotUpdateManager.scope. Results return
 * to the page through callback names it passes in; notifySaveResult, for one, evaluates a call to
 * that name on the web view.
 */
package app.update

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.core.content.FileProvider
import app.hotupdate.HotUpdateTask
import app.hotupdate.UpdateUtils
import com.adjust.sdk.Adjust
import com.tencent.smtt.sdk.WebView
import io.ingame.app.SplashActivity
import io.ingame.app.update.HotUpdateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import startup.AdjustSettings
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The JavaScript bridge of the main screen's web view, registered as [JS_NAME]. Calls arrive on
 * the page's thread; UI work is posted to [mainHandler], downloads run on [scope].
 */
class JsBridge(webView: WebView) {

    /**
     * A weak reference, so the bridge does not keep a destroyed web view alive; once it is
     * cleared, notifySaveResult's call does nothing.
     */
    @JvmField
    val webViewRef: WeakReference<WebView>? = WeakReference(webView)

    /**
     * JavascriptInterface calls do not arrive on the main thread, so every dialog step is posted
     * here.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others of this scope;
     * Dispatchers.IO suits their blocking network and file work.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    var loadingDialog: ProgressDialog? = null

    // ============ Dialogs and loading ============

    @JavascriptInterface
    fun showConfirm(title: String, message: String, negativeText: String, positiveText: String, callbackName: String) {
        mainHandler.post(ConfirmDialogRunnable(this, title, message, negativeText, positiveText, callbackName))
    }

    @JavascriptInterface
    fun showLoading(message: String) {
        mainHandler.post(JsEvalRunnable(6, this, message))
    }

    @JavascriptInterface
    fun showProgressLoading(title: String, message: String) {
        mainHandler.post(UiTask(this, title, message))
    }

    @JavascriptInterface
    fun updateProgress(progress: Int, message: String) {
        mainHandler.post(ProgressUpdater(progress, 0, this, message))
    }

    @JavascriptInterface
    fun hideLoading() {
        mainHandler.post(MainThreadAction(this, 0))
    }

    // ============ APK update ============

    @JavascriptInterface
    fun showUpdateDialog(json: String, callbackName: String) {
        mainHandler.post(UiTask(json, this, callbackName))
    }

    @JavascriptInterface
    fun downloadAndInstallApk(url: String, progressCallbackName: String, callbackName: String) {
        // The whole download-then-install flow runs as a coroutine on scope, so this call returns
        // at once.
        scope.launch { ApkUpdateFlow(this@JsBridge, url, progressCallbackName, callbackName).run() }
    }

    suspend fun downloadApk(url: String, progress: ResultCallback): File? =
        ApkDownloader(url, this) { progress.invoke(it) }.download()

    fun installApk(file: File) {
        // Prefers the tracked activity and falls back to the application; the
        // FLAG_ACTIVITY_NEW_TASK added below lets the start work from the application context too.
        val context = getCurrentActivity() ?: UpdateUtils.application
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From API 24 a file URI handed to another app throws, so the APK goes out as a content
        // URI from the FileProvider whose authority is the package name plus ".fileprovider", with
        // read permission granted to the installer.
        val uri = if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    // ============ Hot update ============

    @JavascriptInterface
    fun startHotUpdate(url: String, version: String, sha256: String, progressCallbackName: String, callbackName: String) {
        val task = HotUpdateTask(0, version, url, sha256, ResultCallback(2, this, progressCallbackName), CallbackResultInvoker(0, this, callbackName))
        // Runs on HotUpdateManager.scope; progress reaches the page through a kind 2
        // ResultCallback and the outcome through a kind 0 CallbackResultInvoker, both bound to the
        // names the page passed.
        HotUpdateManager.scope.launch { task.run() }
    }

    @JavascriptInterface
    fun startSmartUpdate(zipUrl: String, version: String, sha256: String, progressCallbackName: String, callbackName: String) {
        val task = HotUpdateTask(1, zipUrl, version, sha256, ResultCallback(4, this, progressCallbackName), CallbackResultInvoker(1, this, callbackName))
        HotUpdateManager.scope.launch { task.run() }
    }

    /** The web app's own version: the hot-updated copy's version.json, else the bundled one. */
    @JavascriptInterface
    fun getWebVersion(): String {
        val current = HotUpdateManager.getCurrentVersion()
        // "assets" marks the bundled copy; any other value names a hot-update version, and when
        // its version text reads as null the bundled version is returned instead.
        if (current != "assets") {
            HotUpdateManager.readHotUpdateVersion(current)?.let { return it }
        }
        return HotUpdateManager.getAssetsVersion()
    }

    // ============ Images ============

    @JavascriptInterface
    fun saveImage(base64: String, callbackName: String) {
        mainHandler.post { UpdateUtils.requestStoragePermission(LaunchTask(this, base64, callbackName, 0)) }
    }

    @JavascriptInterface
    fun saveImageFromUrl(url: String, callbackName: String) {
        mainHandler.post { UpdateUtils.requestStoragePermission(LaunchTask(this, url, callbackName, 1)) }
    }

    suspend fun decodeAndSaveBase64Image(data: String): SaveResult =
        SaveImageCoroutine(data, this, 0).invoke(scope) as SaveResult

    suspend fun downloadAndSaveImage(url: String): SaveResult =
        SaveImageCoroutine(url, this, 2).invoke(scope) as SaveResult

    /** Hands a save result to the page's callback as `{success, error}`. */
    fun notifySaveResult(callbackName: String, result: SaveResult) {
        // Success sends the JavaScript literal null; failure sends the escaped message in quotes,
        // so a message Bad "name" gives cb({success: false, error: "Bad \"name\""}); the saved
        // path or URI in result.message is not sent.
        val error = if (result.success) "null" else "\"" + escape(result.message) + "\""
        webViewRef?.get()?.evaluateJavascript("$callbackName({success: ${result.success}, error: $error})", null)
    }

    /** MediaStore's Pictures on API 29 and above, the public Pictures dir below. */
    fun saveBitmapToGallery(bitmap: Bitmap, fileName: String): SaveResult {
        return try {
            val context = UpdateUtils.application
            // From API 29 the image goes through MediaStore into Pictures by RELATIVE_PATH, with
            // no direct file path into shared storage.
            if (Build.VERSION.SDK_INT >= 29) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return SaveResult("MediaStore insert failed", false)
                context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                SaveResult(uri.toString(), true)
            } else {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = File(dir, fileName)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // Without the scan, a file written straight to disk may not show in gallery apps
                // until a later media scan.
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/png"), null)
                SaveResult(file.absolutePath, true)
            }
        } catch (e: Exception) {
            log("saveBitmapToGallery failed: ${e.message}")
            SaveResult("Save failed: ${e.message}", false)
        }
    }

    /**
     * Locale.US keeps the digits ASCII, and the milliseconds give two saves within one second
     * different names.
     */
    fun generateFileName(): String =
        "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + ".png"

    // ============ Advertising ids ============

    @JavascriptInterface
    fun getGaid(callbackName: String) {
        val callback = ResultCallback(0, this, callbackName)
        // Before Adjust is initialized the page gets an empty string at once; a null id from
        // Adjust also becomes empty, so the callback always receives a string.
        if (!AdjustSettings.initialized) {
            callback.invoke("")
            return
        }
        Adjust.getGoogleAdId(UpdateUtils.application) { gaid -> callback.invoke(gaid ?: "") }
    }

    @JavascriptInterface
    fun getAdid(callbackName: String) {
        val callback = ResultCallback(3, this, callbackName)
        if (!AdjustSettings.initialized) {
            callback.invoke("")
            return
        }
        Adjust.getAdid { adid -> callback.invoke(adid ?: "") }
    }

    // ============ App ============

    @JavascriptInterface
    fun restartApp() {
        val context = UpdateUtils.application
        // Starts the splash screen in a fresh task and clears the old one;
        // ProcessRestartRunnable(0) then runs 300 ms later on the main thread.
        context.startActivity(
            Intent(context, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        mainHandler.postDelayed(ProcessRestartRunnable(0), 300L)
    }

    /** Resolves the APK's install-attribution token against [serverUrl]. */
    @JavascriptInterface
    fun initializeWithUrl(serverUrl: String) {
        scope.launch { TokenInitializer(serverUrl, 0, 0).run() }
    }

    fun log(message: String) = logDebug(message)

    companion object {
        // addJavascriptInterface publishes the bridge under this name, so the page calls, for
        // example, window.NativeBridge.getWebVersion().
        const val JS_NAME = "NativeBridge"

        @JvmStatic
        fun getCurrentActivity(): Activity? =
            UpdateUtils.currentActivity ?: UpdateUtils.activityRef?.get() as Activity?

        @JvmStatic
        fun logDebug(message: String) {
            Log.d("JsBridge", message)
        }

        /** Escapes backslashes, quotes and line breaks so [value] fits in a JavaScript string literal. */
        @JvmStatic
        fun escape(value: String) = value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
    }
}
