/*
 * Reads an install token stored as JSON in the installed APK's ZIP archive comment, exchanges it
 * through InstallTokenResolver on the IO dispatcher for install parameters, and saves them with a
 * resolved flag in the "NativeBridgePrefs" preferences. resolveToken drives the flow and
 * readApkZipToken supplies the token. parseResponse turns a response body whose code is 0 into
 * InstallParams. The flag is checked before and again inside a mutex, so a waiting caller skips
 * once another has saved. Any failure leaves the flag unset, so a later call tries again.
 */
package app.update

import android.app.Application
import android.content.Context
import android.util.Log
import app.hotupdate.UpdateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.zip.ZipFile

/**
 * 安装归因令牌管理器
 *
 *   1. 读取 APK ZIP 注释里的 token（静态包 / 旧版本包一般没有）
 *   2. 根据 token 解析出全部安装参数
 *   3. 存入 SharedPreferences
 */
object InstallTokenManager {

    /**
     * Serialises the body of resolveToken so two coroutines cannot both read the token and call
     * the resolver; waiting on this coroutine Mutex suspends instead of blocking.
     */
    private val resolveMutex = Mutex()

    /**
     * 解析接口响应中的安装参数。
     * code 不为 0 或解析出错时返回 null。
     */
    fun parseResponse(body: String): InstallParams? {
        return try {
            val json = JSONObject(body)
            // A missing code defaults to -1, so {"msg":"x"} is rejected like any nonzero code,
            // while {"code":0,"data":{...}} goes on.
            if (json.optInt("code", -1) != 0) {
                Log.w("InstallTokenManager", "resolveToken code=${json.optInt("code")} msg=${json.optString("msg")}")
                return null
            }
            // getJSONObject throws if "data" is absent or not an object, and the catch maps that
            // to null; optString gives "" for missing keys, so every field is non-null but may be
            // empty.
            val data = json.getJSONObject("data")
            InstallParams(
                data.optString("websiteHost"),
                data.optString("fbp"),
                data.optString("fbc"),
                data.optString("mgskyads_pixel_id"),
                data.optString("mgskyads_pixel_click_id"),
                data.optString("roibest_appid"),
                data.optString("roibest_linkid"),
                data.optString("roibest_uuid")
            )
        } catch (e: Exception) {
            Log.e("InstallTokenManager", "parseResponse error: ${e.message}")
            null
        }
    }

    /**
     * 解析安装归因令牌（协程中调用）。
     * 已解析过（SharedPreferences 中有标记）时直接返回。
     */
    suspend fun resolveToken(serverUrl: String) {
        val app = UpdateUtils.application
        val prefs = app.getSharedPreferences("NativeBridgePrefs", Context.MODE_PRIVATE)
        if (prefs.getBoolean("__install_token_resolved__", false)) {
            Log.d("InstallTokenManager", "already resolved, skip")
            return
        }
        resolveMutex.withLock {
            // Checked again after taking the lock because another coroutine may have saved and set
            // the flag while this one waited.
            if (prefs.getBoolean("__install_token_resolved__", false)) {
                Log.d("InstallTokenManager", "already resolved (after lock), skip")
                return
            }

            // A null or empty token returns from inside withLock, which releases the mutex; the
            // flag stays unset, so each later call rereads the APK.
            val token = readApkZipToken(app)
            if (token.isNullOrEmpty()) {
                // 静态包 / 旧版本包没有 token，静默跳过
                Log.d("InstallTokenManager", "no install token in APK ZIP comment (static APK or old version)")
                return
            }
            Log.d("InstallTokenManager", "install token found: $token")

            // Only the resolver call moves to Dispatchers.IO; a null result means nothing usable
            // came back.
            val params = withContext(Dispatchers.IO) {
                InstallTokenResolver(serverUrl, token, 0).run()
            }

            if (params != null) {
                val editor = prefs.edit()
                editor.putString("__install_token__", token)
                editor.putString("__install_websiteHost__", params.websiteHost)
                editor.putString("__install_fbp__", params.fbp)
                editor.putString("__install_fbc__", params.fbc)
                editor.putString("__install_mgskyads_pixel_id__", params.mgskyadsPixelId)
                editor.putString("__install_mgskyads_pixel_click_id__", params.mgskyadsPixelClickId)
                editor.putString("__install_roibest_appid__", params.roibestAppid)
                editor.putString("__install_roibest_linkid__", params.roibestLinkid)
                editor.putString("__install_roibest_uuid__", params.roibestUuid)
                // The flag goes into the same editor batch as the values, so the early checks only
                // succeed once the parameters are stored.
                editor.putBoolean("__install_token_resolved__", true)
                editor.apply()
                Log.i("InstallTokenManager", "install params saved ✓ websiteHost=${params.websiteHost} fbp=${params.fbp.take(20)}")
            } else {
                // Nothing is stored and the flag stays false, so the next call asks the resolver
                // again.
                Log.w("InstallTokenManager", "resolveToken returned null for token=$token")
            }
        }
    }

    /** 读取 ZIP End of Central Directory 的 Comment 字段，解析出 token */
    private fun readApkZipToken(application: Application): String? {
        return try {
            val apkPath = application.applicationInfo.sourceDir
            // sourceDir is the installed base APK path; use closes the ZipFile on every exit,
            // including the early returns.
            ZipFile(apkPath).use { zip ->
                val comment = zip.comment ?: return null
                if (comment.isEmpty()) return null
                // The comment must be a JSON object: a non-JSON comment throws and becomes null
                // below, and a missing or empty "token" also gives null.
                JSONObject(comment).optString("token").takeIf { it.isNotEmpty() }
            }
        } catch (e: Exception) {
            Log.w("InstallTokenManager", "readApkZipToken: ${e.message}")
            null
        }
    }
}
