/*
 * Runs one of two update paths picked by variant and reports each outcome by running a step object
 * on the main dispatcher with an integer code. The full path downloads through HotUpdateManager
 * with the expected SHA-256, applies the update, then clears old versions. The smart path builds
 * manifest and resource URLs from zipUrl's parent, compares the local and remote manifests, and
 * then reports up to date, starts a full install, or starts an incremental step. Both callbacks
 * are typed Any and cast inside each path, so the caller must pass the types that the chosen
 * variant expects.
 */
package app.hotupdate

import android.util.Log
import app.update.InstallTokenResolver
import app.update.CallbackResultInvoker
import app.update.ResultCallback
import io.ingame.app.update.HotUpdateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Основная задача обновления.
 *
 * Один класс с двумя режимами:
 * - variant=0: полное обновление (zip)
 * - variant=1: умное обновление (manifest)
 */
class HotUpdateTask(
    private val variant: Int,      // 0=full, 1=smart
    private val zipUrl: String,    // версия для полного обновления или URL zip для умного
    private val url: String,       // URL обновления
    private val sha256: String,    // ожидаемый SHA-256 архива
    private val progressCallback: Any, // коллбек прогресса
    private val completeCallback: Any, // коллбек завершения
) {
    suspend fun run() {
        // Any variant other than 0 takes the smart path.
        if (variant == 0) fullUpdate() else smartUpdate()
    }

    // ─── Полное обновление (zip) ─────────────────
    @Suppress("UNCHECKED_CAST")
    private suspend fun fullUpdate() {
        // These casts sit outside the try, so a callback of the wrong type fails out of run() and
        // is never reported through completeCallback.
        val progressCallback = progressCallback as (Int) -> Unit
        val completeCallback = completeCallback as (Boolean, String?) -> Unit
        try {
            Log.d("HotUpdateManager", "Starting hot update: version=$zipUrl, url=$url")
            // The expected hash and the progress callback are passed straight through, so progress
            // reports come from HotUpdateManager and not from this class.
            val downloaded = HotUpdateManager.downloadUpdate(url, sha256, progressCallback)
            if (!downloaded) {
                withContext(Dispatchers.Main) {
                    // Codes 0, 1 and 2 tell the step which outcome occurred: download failed,
                    // apply failed, or success.
                    FullDownloadStep(completeCallback, 0).run()
                }
                return
            }
            // In this mode, zipUrl is the value that applyUpdate receives.
            val applied = HotUpdateManager.applyUpdate(zipUrl)
            if (!applied) {
                withContext(Dispatchers.Main) {
                    FullDownloadStep(completeCallback, 1).run()
                }
                return
            }
            // Old versions are removed only after the new one has been applied.
            HotUpdateManager.clearOldVersions()
            Log.d("HotUpdateManager", "Hot update completed successfully: $zipUrl")
            withContext(Dispatchers.Main) {
                FullDownloadStep(completeCallback, 2).run()
            }
        } catch (e: Exception) {
            Log.e("HotUpdateManager", "Hot update failed", e)
            withContext(Dispatchers.Main) {
                // Exceptions from the download, apply or cleanup steps end here.
                InstallTokenResolver(completeCallback, e, 1).run()
            }
        }
    }

    // ─── Умное обновление (manifest) ────────────
    private suspend fun smartUpdate() {
        val progressCallback = progressCallback as ResultCallback
        val completeCallback = completeCallback as CallbackResultInvoker
        try {
            val lastSlash = zipUrl.lastIndexOf("/")
            val baseUrl = if (lastSlash != -1) zipUrl.substring(0, lastSlash) else zipUrl
            val manifestUrl = "$baseUrl/manifest.json"
            val resourcesUrl = "$baseUrl/res/"

            Log.d("HotUpdateManager", "Smart update: zipUrl=$zipUrl")
            Log.d("HotUpdateManager", "  manifestUrl=$manifestUrl")
            Log.d("HotUpdateManager", "  resBaseUrl=$resourcesUrl")
            val remoteManifest = HotUpdateManager.downloadManifest(manifestUrl)
            if (remoteManifest == null) {
                Log.w("HotUpdateManager", "Failed to download manifest, falling back to full update")
                withContext(Dispatchers.Main) {
                    // Code 0 marks a missing remote manifest, and the catch block reuses this step
                    // with code 1.
                    VersionInstallStep(zipUrl, url, sha256, progressCallback, completeCallback, 0).run()
                }
                return
            }

            val localManifest = HotUpdateManager.getLocalManifest()
            if (localManifest == null) {
                Log.d("HotUpdateManager", "No local manifest, using full update")
                withContext(Dispatchers.Main) {
                    ManifestInstallStep(zipUrl, remoteManifest, sha256, progressCallback, completeCallback, 0).run()
                }
                return
            }

            val diff = localManifest.diff(remoteManifest)
            // With 100 files in total, 30 changed files give 0.3 and 60 give 0.6. When totalFiles
            // is 0, the ratio is forced to 1.
            val changeRatio = if (remoteManifest.totalFiles > 0) {
                diff.toDownload.size.toFloat() / remoteManifest.totalFiles
            } else 1f

            Log.d("HotUpdateManager", "Update analysis: ${diff.toDownload.size} files changed (${(100*changeRatio).toInt()}%)")
            // This check comes before the ratio check, so an empty diff reports up to date even
            // when totalFiles is 0.
            if (diff.isEmpty()) {
                Log.d("HotUpdateManager", "Already up to date")
                withContext(Dispatchers.Main) { ManifestCheckStep(completeCallback, 5).run() }
                return
            }
            // A ratio of exactly 0.5 still takes the incremental path.
            if (changeRatio > 0.5) {
                Log.d("HotUpdateManager", "Too many changes, using full update")
                withContext(Dispatchers.Main) {
                    ManifestInstallStep(zipUrl, remoteManifest, sha256, progressCallback, completeCallback, 1).run()
                }
                return
            }

            Log.d("HotUpdateManager", "Using incremental update")
            withContext(Dispatchers.Main) {
                // resourcesUrl already ends with a slash, so relative file paths can be appended
                // to it directly.
                BaseUrlStep(progressCallback, completeCallback, remoteManifest, resourcesUrl).run()
            }
        } catch (e: Exception) {
            Log.e("HotUpdateManager", "Smart update failed", e)
            withContext(Dispatchers.Main) {
                VersionInstallStep(zipUrl, url, sha256, progressCallback, completeCallback, 1).run()
            }
        }
    }
}
