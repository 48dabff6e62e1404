package app.update

import android.util.Log
import app.hotupdate.ProgressCallback

/**
 * Unified callbacks using the target pattern:
 * - [mode]=0: token resolution
 * - [mode]=1: [target] is a JsCallback
 * - [mode]=2: [target] is a ProgressCallback
 */
private class TokenInitializer(
    private val mode: Int,
    private val target: Any,
    private val data: Int = 0
) {
    suspend fun run() {
        when (mode) {
            0 -> try { InstallTokenManager.resolveToken(target as String) } catch (e: Exception) { Log.e("InstallTokenManager", "initializeWithUrl error", e) }
            1 -> (target as JsCallback).onResult(data)
            else -> (target as ProgressCallback).onResult(data)
        }
    }
}
