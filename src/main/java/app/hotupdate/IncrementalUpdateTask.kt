package app.hotupdate

import android.util.Log
import app.update.CallbackResultInvoker
import app.update.InstallTokenResolver
import app.update.ResultCallback
import app.update.TokenInitializer
import io.ingame.app.update.HotUpdateManager
import io.ingame.app.update.Manifest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Задача инкрементального обновления.
 *
 * Скачивает только изменённые ресурсы на основе разницы между локальным и удалённым манифестом.
 *
 * @param progressCallback коллбек для отслеживания прогресса (процент выполнения)
 * @param completeCallback коллбек для отслеживания завершения или ошибки
 * @param remoteManifest удалённый манифест с информацией о всех файлах
 * @param baseUrl базовый URL для скачивания файлов из папки res/
 *
 * Логика работы:
 * 1. Проверяет локальную версию и вычисляет разницу между локальным и удалённым манифестом
 * 2. Если нет локальной версии, изменений нет или изменений > 50%, сообщает об этом и завершает работу
 * 3. Копирует текущую версию в новую директорию версии
 * 4. Скачивает только файлы из diff.toDownload
 * 5. Удаляет файлы, указанные в diff.toDelete
 * 6. Обновляет манифест, current и ready файлы
 * 7. Очищает старые версии
 */
class IncrementalUpdateTask(
    private val progressCallback: ResultCallback,
    private val completeCallback: CallbackResultInvoker,
    completion: Continuation<*>?,
    private val remoteManifest: Manifest,
    private val baseUrl: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Колбеки вызываются на главном потоке.
     */
    suspend fun run() {
            try {
                val localManifest = HotUpdateManager.getLocalManifest()
                val newVersion = remoteManifest.version

                Log.d("HotUpdateManager", "Starting incremental update: version=$newVersion")

                if (newVersion.isBlank()) {
                    Log.e("HotUpdateManager", "Invalid version in manifest: empty")
                    withContext(Dispatchers.Main) {
                        ManifestCheckStep(completeCallback, 0).run()
                    }
                    return
                }

                if (localManifest == null) {
                    withContext(Dispatchers.Main) {
                        ManifestCheckStep(completeCallback, 1).run()
                    }
                    return
                }

                val diff = localManifest.diff(remoteManifest)

                if (diff.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        ManifestCheckStep(completeCallback, 2).run()
                    }
                    return
                }

                val changeRatio = diff.toDownload.size.toFloat() / remoteManifest.totalFiles

                // Если изменений более 50%, инкрементальное обновление не выполняется
                if (changeRatio > 0.5) {
                    withContext(Dispatchers.Main) {
                        ChangeRatioStep(completeCallback, changeRatio).run()
                    }
                    return
                }

                // Создаём директорию для новой версии
                val versionDir = resolveInside(HotUpdateManager.getVersionsDir(), newVersion)
                if (versionDir == null) {
                    Log.e("HotUpdateManager", "Invalid version in manifest: $newVersion")
                    withContext(Dispatchers.Main) {
                        ManifestCheckStep(completeCallback, 0).run()
                    }
                    return
                }
                if (versionDir.exists()) {
                    versionDir.deleteRecursively()
                }

                // Копируем текущую версию
                if (!HotUpdateManager.copyCurrentVersion(versionDir)) {
                    withContext(Dispatchers.Main) {
                        ManifestCheckStep(completeCallback, 3).run()
                    }
                    return
                }

                // Скачиваем только изменённые файлы
                val totalFiles = diff.toDownload.size
                var downloadedFiles = 0

                for (filePath in diff.toDownload) {
                    val targetFile = resolveInside(versionDir, filePath)
                    val success = targetFile != null && HotUpdateManager.downloadFile(
                        targetFile,
                        baseUrl + filePath
                    )

                    if (!success) {
                        versionDir.deleteRecursively()
                        withContext(Dispatchers.Main) {
                            InstallTokenResolver(filePath, completeCallback, 2).run()
                        }
                        return
                    }

                    downloadedFiles++
                    val progress = (downloadedFiles * 100) / totalFiles

                    withContext(Dispatchers.Main) {
                        TokenInitializer(progressCallback, progress, 1).run()
                    }
                }

                // Удаляем файлы, которые больше не нужны
                for (filePath in diff.toDelete) {
                    resolveInside(versionDir, filePath)?.delete()
                }

                // Сохраняем обновлённый манифест
                File(versionDir, "manifest.json").writeText(remoteManifest.toJson())

                HotUpdateManager.getCurrentFile().writeText(newVersion)
                HotUpdateManager.getReadyFile().writeText(newVersion)

                HotUpdateManager.clearOldVersions()

                Log.d("HotUpdateManager", "Incremental update completed: $newVersion")
                withContext(Dispatchers.Main) {
                    ManifestCheckStep(completeCallback, 4).run()
                }
            } catch (e: Exception) {
                Log.e("HotUpdateManager", "Incremental update failed", e)
                withContext(Dispatchers.Main) {
                    InstallTokenResolver(completeCallback, e, 3).run()
                }
            }
    }

    private fun resolveInside(base: File, relative: String): File? {
        val baseCanonical = base.canonicalFile
        val target = File(baseCanonical, relative).canonicalFile
        return if (target.path.startsWith(baseCanonical.path + File.separator)) target else null
    }
}
