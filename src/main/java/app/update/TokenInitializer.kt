package app.update

import android.util.Log
import app.hotupdate.ProgressCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Unified callbacks using the target pattern:
 * - [mode]=0: token resolution
 * - [mode]=1: [target] is a ResultCallback
 * - [mode]=2: [target] is a ProgressCallback
 */
class TokenInitializer(
    private val target: Any,
    private val data: Int = 0,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (mode) {
            0 -> try { InstallTokenManager.resolveToken(target as String) } catch (e: Exception) { Log.e("InstallTokenManager", "initializeWithUrl error", e) }
            1 -> (target as ResultCallback).invoke(data)
            else -> (target as ProgressCallback).invoke(data)
        }
    }
}
