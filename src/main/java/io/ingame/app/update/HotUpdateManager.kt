/*
 * Decides which copy of the web front end to load: a downloaded version under
 * filesDir/www/versions, or the copy bundled in assets. It downloads an update zip, checks its
 * SHA-256 when a hash is given, extracts it into a staging directory and moves it to
 * versions/<version>. It then writes that version to current.txt and ready.txt. All state lives on
 * disk: current.txt names the version in use, and the literal "assets" (or a missing file) means
 * the bundled copy. startUpdate runs downloadUpdate and then applyUpdate. Both use the single
 * cache/update.zip and www/staging paths, so only one update should run at a time.
 */
package io.ingame.app.update

import android.app.Application
import android.util.Log
import app.hotupdate.UpdateUtils.application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * 热更新管理器
 *
 * 负责：
 * - 判断使用已下载版本还是 assets 版本
 * - 下载更新包、校验 SHA256、解压替换
 * - 管理版本文件和缓存文件
 */
object HotUpdateManager {

    /**
     * Runs on the IO dispatcher with a SupervisorJob, so a failed child job does not cancel the
     * others. startUpdate and the progress posts in downloadUpdate both launch on this scope.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // ============ 版本管理 ============

    /**
     * 获取当前使用的版本
     * @return 版本标识（如 "2.0.0"），或 "assets"
     */
    @JvmStatic
    fun getCurrentVersion(): String {
        // A missing or unreadable current.txt gives "assets". The text is trimmed so a trailing
        // newline cannot become part of the version directory name.
        return try {
            val file = getCurrentFile()
            if (file.exists()) file.readText().trim() else "assets"
        } catch (e: Exception) {
            "assets"
        }
    }

    /**
     * 获取当前版本的入口页面 URL
     * 版本目录中缺少 index.html 时回退到 assets
     */
    @JvmStatic
    fun getEntryUrl(): String {
        val versionTag = getCurrentVersion()
        Log.d("HotUpdateManager", "getEntryUrl: versionTag=$versionTag")
        // A blank tag, such as an empty current.txt, is treated the same as "assets".
        if (versionTag.isBlank() || versionTag == "assets") {
            Log.d("HotUpdateManager", "getEntryUrl: using assets")
            return "file:///android_asset/www/index.html"
        }
        val indexFile = File(getVersionsDir(), "$versionTag/index.html")
        Log.d("HotUpdateManager", "getEntryUrl: indexFile=${indexFile.absolutePath}, exists=${indexFile.exists()}")
        return if (indexFile.exists()) {
            "file://${indexFile.absolutePath}"
        } else {
            // Covers a current.txt that names a version whose directory or index.html is gone.
            Log.w("HotUpdateManager", "getEntryUrl: index.html not found, falling back to assets")
            "file:///android_asset/www/index.html"
        }
    }

    /**
     * 从版本目录的 version.json 读取前端版本号
     * @param versionTag 版本标识（如 "1.0.0"）
     * @return 前端版本号，读取失败返回 null
     */
    @JvmStatic
    fun readHotUpdateVersion(versionTag: String): String? {
        return try {
            val file = File(getVersionsDir(), "$versionTag/version.json")
            if (file.exists()) {
                val json = JSONObject(file.readText())
                // optString returns "" for a missing key, and ifEmpty turns that into null. So a
                // missing file, a missing key and an empty value all give null.
                json.optString("version", "").ifEmpty { null }
            } else null
        } catch (e: Exception) {
            Log.w("HotUpdateManager", "Failed to read hot update version.json: ${e.message}")
            null
        }
    }

    /**
     * 获取当前原生应用版本码
     */
    @JvmStatic
    fun getAppVersionCode(): Long {
        return try {
            val pInfo = getApplication().packageManager.getPackageInfo(getApplication().packageName, 0)
            // longVersionCode exists from API 28 (P). Older devices widen the int versionCode
            // instead. Any failure returns 0.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                pInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                pInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * 保存当前原生应用版本码
     */
    @JvmStatic
    fun saveApkVersion() {
        try {
            val versionCode = getAppVersionCode()
            // writeText does not create the www directory. If it is missing, the write throws, and
            // the exception is only logged.
            val file = File(getWwwDir(), "apk_version.txt")
            file.writeText(versionCode.toString())
        } catch (e: Exception) {
            Log.w("HotUpdateManager", "Failed to save APK version: ${e.message}")
        }
    }

    /**
     * 获取 assets 中的版本号（读取 version.json 的 version 字段）
     */
    @JvmStatic
    fun getAssetsVersion(): String {
        try {
            val json = getApplication().assets.open("www/version.json").bufferedReader().use { it.readText() }
            // A missing key or an unreadable asset both yield "0.0.0".
            return JSONObject(json).optString("version", "0.0.0")
        } catch (e: Exception) {
            Log.w("HotUpdateManager", "Failed to read assets version.json: ${e.message}")
            return "0.0.0"
        }
    }

    /**
     * 获取本地解压根目录
     */
    @JvmStatic
    fun getWwwDir(): File = File(getApplication().filesDir, "www")

    /**
     * 获取版本目录路径（根目录）
     */
    @JvmStatic
    fun getVersionsDir(): File = File(getWwwDir(), "versions")

    /**
     * 获取三槽方案的 current.txt 文件（版本应用）
     * @return www/current.txt
     */
    @JvmStatic
    fun getCurrentFile(): File = File(getWwwDir(), "current.txt")

    /**
     * 获取三槽方案的 ready.txt 文件（下载完成但未应用）
     * @return www/ready.txt
     */
    @JvmStatic
    fun getReadyFile(): File = File(getWwwDir(), "ready.txt")

    /**
     * 获取三槽方案的缓存目录
     * @return www/staging/（临时解压目录）
     */
    @JvmStatic
    fun getStagingDir(): File = File(getWwwDir(), "staging")

    /**
     * 获取下载的 zip 缓存文件
     */
    @JvmStatic
    fun getCacheZipFile(): File = File(getApplication().cacheDir, "update.zip")

    /**
     * 获取待应用的版本
     * @return 版本号，无待应用版本时返回 "assets"
     */
    @JvmStatic
    fun getReadyVersion(): String {
        return try {
            val readyFile = getReadyFile()
            if (readyFile.exists()) {
                // Same rule as getCurrentVersion: the value is trimmed, and absence or a read
                // error means "assets".
                readyFile.readText().trim()
            } else {
                "assets"
            }
        } catch (e: Exception) {
            "assets"
        }
    }

    /**
     * 清理旧版本（只保留最新 3 个版本）
     */
    fun clearOldVersions() {
        try {
            val versionsDir = getVersionsDir()
            // If the versions directory does not exist, listFiles returns null and the method
            // returns without doing anything.
            val versions = versionsDir.listFiles()
                ?.filter { it.isDirectory }
                ?: return

            // Nothing is deleted until there are more than three version directories.
            if (versions.size > 3) {
                val current = getCurrentVersion()
                val ready = getReadyVersion()
                // Each dot-separated part is left-padded to 10 characters so that string order
                // follows numeric order. For example, "1.10.0" becomes
                // 0000000001.0000000010.0000000000 and sorts above "1.9.0". Parts longer than 10
                // characters or non-numeric parts do not keep numeric order.
                val keep = versions.sortedByDescending { it.name.split(".").joinToString(".") { part -> part.padStart(10, '0') } }.take(3).map { it.name }.toMutableSet()
                // The current and ready versions are kept even when they are not among the newest
                // three, so up to five directories can remain.
                keep.add(current)
                keep.add(ready)
                versions.forEach { file ->
                    if (file.name !in keep) {
                        Log.d("HotUpdateManager", "Deleting old version: ${file.name}")
                        file.deleteRecursively()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("HotUpdateManager", "Clear old versions failed", e)
        }
    }

    /**
     * 在后台协程中启动热更新流程
     */
    @JvmStatic
    fun startUpdate(
        url: String,
        version: String,
        sha256: String,
        progressCallback: (Int) -> Unit,
        completion: (Boolean, String) -> Unit
    ) {
        // The chained download and apply run on the IO scope, and the caller returns immediately.
        scope.launch {
            val success = try {
                // The && short-circuits, so extraction only runs after the download and the hash
                // check both succeed.
                downloadUpdate(url, sha256, progressCallback) && applyUpdate(version)
            } catch (e: Exception) {
                // Exceptions thrown by downloadUpdate, such as a malformed URL or an I/O error,
                // become a false result.
                false
            }
            // The completion callback always runs on the main thread and receives the requested
            // version, whatever the outcome.
            withContext(Dispatchers.Main) {
                completion(success, version)
            }
        }
    }

    // ============ 本地 Manifest ============

    /**
     * 获取当前版本对应的本地 manifest
     * 读取 versions/{版本}/manifest.json，assets 版本时读取 assets 中的 manifest.json
     */
    fun getLocalManifest(): Manifest? {
        return try {
            val currentVersion = getCurrentVersion()
            // Only the exact string "assets" selects the bundled manifest. A version directory
            // without manifest.json returns null instead of falling back to assets.
            if (currentVersion == "assets") {
                getApplication().assets.open("www/manifest.json").bufferedReader().use {
                    Manifest.fromJson(it.readText())
                }
            } else {
                val manifestFile = File(getVersionsDir(), "$currentVersion/manifest.json")
                if (manifestFile.exists()) {
                    Manifest.fromJson(manifestFile.readText())
                } else null
            }
        } catch (e: Exception) {
            Log.w("HotUpdateManager", "Failed to read local manifest: ${e.message}")
            null
        }
    }

    // ============ 远程 Manifest ============

    /**
     * 从 URL 下载远程 manifest.json
     * @return Manifest 对象，失败返回 null
     */
    fun downloadManifest(url: String): Manifest? {
        return try {
            val urlObj = URL(url)
            val connection = urlObj.openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000

            try {
                // The early return still passes through the finally block, so the connection is
                // disconnected.
                if (connection.responseCode != 200) return null
                val json = connection.inputStream.bufferedReader().use { it.readText() }
                Manifest.fromJson(json)
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("HotUpdateManager", "Download manifest failed", e)
            null
        }
    }

    // ============ 下载 ============

    /**
     * 下载更新包到缓存目录
     * @param expectedSha256 预期的 SHA256，空字符串跳过校验
     * @return 下载是否成功
     */
    fun downloadUpdate(url: String, expectedSha256: String, progressCallback: (Int) -> Unit): Boolean {
        // The URL and connection setup are outside any catch, so their exceptions reach the
        // caller. startUpdate catches them.
        val urlObj = URL(url)
        val connection = urlObj.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = 30000

        try {
            // Any status other than 200 fails without touching the cache zip.
            if (connection.responseCode != 200) return false

            // contentLength is -1 when the server sends no length. In that case no progress is
            // reported.
            val contentLengthInt = connection.contentLength.toLong()
            val input = connection.inputStream

            val buffer = ByteArray(8192)
            var bytesRead: Int
            var totalBytesRead = 0L

            input.use {
                FileOutputStream(getCacheZipFile()).use { output ->
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead
                        if (contentLengthInt > 0) {
                            // For example, 4096 bytes read out of 8192 gives 50.
                            val percent = (totalBytesRead * 100 / contentLengthInt).toInt()
                            // Each 8 KB chunk posts its own main-thread coroutine. The callback
                            // can therefore fire many times with the same percentage, and it runs
                            // asynchronously to the download loop.
                            scope.launch(Dispatchers.Main) {
                                progressCallback(percent)
                            }
                        }
                    }
                }
            }

            // SHA256 校验（expectedSha256 为空时跳过校验）
            if (expectedSha256.isNotBlank()) {
                // The hash covers the whole saved file. The comparison ignores case because
                // computeSha256 produces lowercase hex.
                val actualSha256 = computeSha256(getCacheZipFile())
                if (!actualSha256.equals(expectedSha256, ignoreCase = true)) {
                    Log.e("HotUpdateManager", "SHA256 mismatch: expected=$expectedSha256, actual=$actualSha256")
                    // A file that fails verification is removed, so applyUpdate cannot extract it
                    // later.
                    getCacheZipFile().delete()
                    return false
                }
            } else {
                // With a blank hash, the downloaded file is accepted without any integrity check.
                Log.w("HotUpdateManager", "SHA256 verification skipped: expectedSha256 is empty")
            }

            return true

        } finally {
            connection.disconnect()
        }
    }

    // ============ 单文件下载 ============

    /**
     * 下载单个文件到目标路径
     * @param targetFile 下载文件的本地目标路径
     * @param url 文件下载地址
     * @return 是否下载成功
     */
    fun downloadFile(targetFile: File, url: String): Boolean {
        return try {
            val urlObj = URL(url)
            val connection = urlObj.openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000

            try {
                val responseCode = connection.responseCode
                if (responseCode != 200) {
                    Log.e("HotUpdateManager", "Download failed: $url, code=$responseCode")
                    return false
                }

                // Creates the target's missing parent directories before the stream is opened for
                // writing.
                targetFile.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    FileOutputStream(targetFile).use { output ->
                        input.copyTo(output)
                    }
                }
                // The return inside try still runs the finally block, which disconnects.
                return true
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("HotUpdateManager", "Download single file failed: $url", e)
            false
        }
    }

    // ============ 应用更新 ============

    /**
     * 解压 zip 并替换当前版本
     */
    fun applyUpdate(version: String): Boolean {
        // 1. 清空 staging 目录
        getStagingDir().deleteRecursively()
        // The staging directory is recreated empty so leftovers from an earlier failed extraction
        // do not mix into this package.
        getStagingDir().mkdirs()

        // 2. 解压 zip 到 staging
        val zis = try {
            // Fails when no cache zip exists, for example if the hash check deleted it.
            ZipInputStream(FileInputStream(getCacheZipFile()))
        } catch (e: Exception) {
            Log.e("HotUpdateManager", "Extract zip failed", e)
            return false
        }
        try {
            zis.use { stream ->
                var entry = stream.nextEntry
                val destDir = getStagingDir()
                while (entry != null) {
                    val entryFile = File(destDir, entry.name)
                    // 防路径穿越：确保解压路径在目标目录内
                    val entryPath = entryFile.canonicalPath
                    val destPath = destDir.canonicalPath
                    if (entryPath != destPath && !entryPath.startsWith(destPath + File.separator)) {
                        // The exception is caught below and the method returns false. The
                        // partially filled staging directory is cleared on the next call.
                        throw SecurityException("Zip entry outside target dir: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        entryFile.mkdirs()
                    } else {
                        // Zips may omit directory entries, so a file's parent directories are
                        // created before writing.
                        entryFile.parentFile?.mkdirs()
                        FileOutputStream(entryFile).use { fos ->
                            stream.copyTo(fos)
                        }
                    }
                    // Finishes the current entry before moving to the next one.
                    stream.closeEntry()
                    entry = stream.nextEntry
                }
            }
        } catch (e: Exception) {
            Log.e("HotUpdateManager", "Extract zip failed", e)
            return false
        }

        // 3. 如果 staging 下有 www/ 目录，则以它为版本目录，否则使用 staging 根目录
        val wwwDir = File(getStagingDir(), "www")
        val sourceDir = if (wwwDir.exists() && wwwDir.isDirectory) {
            wwwDir
        } else {
            getStagingDir()
        }

        // 4. 验证 index.html 是否存在
        if (!File(sourceDir, "index.html").exists()) {
            // The package is checked before the versions directory is touched, so a bad package
            // leaves the current version in place.
            Log.e("HotUpdateManager", "index.html not found in update package")
            return false
        }

        // 5. 移动到 versions 目录
        val targetDir = File(getVersionsDir(), version)
        // An existing directory for the same version is removed first, because renameTo does not
        // replace an existing directory.
        targetDir.deleteRecursively()

        // renameTo also fails when the versions directory does not exist yet.
        val renameSuccess = sourceDir.renameTo(targetDir)
        if (!renameSuccess) {
            // copyRecursively creates the missing parent directories, which covers a first install
            // where renameTo failed.
            sourceDir.copyRecursively(targetDir)
            sourceDir.deleteRecursively()
        }

        // 6. 更新 current.txt 和 ready.txt（立即切换到新版本）
        getCurrentFile().writeText(version)
        getReadyFile().writeText(version)

        // 7. 清理缓存
        getStagingDir().deleteRecursively()
        getCacheZipFile().delete()

        Log.d("HotUpdateManager", "Update applied successfully: $version")
        return true
    }

    // ============ 复制当前版本 ============

    /**
     * 复制当前版本内容到目标目录
     * @return 复制是否成功
     */
    fun copyCurrentVersion(targetDir: File): Boolean {
        return try {
            val version = getCurrentVersion()
            targetDir.mkdirs()

            // For "assets", the contents of the asset www folder are copied directly into
            // targetDir.
            if (version == "assets") {
                copyAssetsDir(targetDir, "www")
            } else {
                val sourceDir = File(getVersionsDir(), version)
                if (sourceDir.exists()) {
                    // copyRecursively does not overwrite by default. If targetDir already holds a
                    // same-named file, it throws, and the catch below returns false.
                    sourceDir.copyRecursively(targetDir)
                } else {
                    Log.e("HotUpdateManager", "Source directory does not exist: $version")
                    return false
                }
            }
            true
        } catch (e: Exception) {
            Log.e("HotUpdateManager", "Copy current version failed", e)
            false
        }
    }

    /**
     * 递归复制 assets 目录
     * 无法作为文件打开或复制的条目按目录处理
     */
    private fun copyAssetsDir(targetDir: File, assetsPath: String) {
        val assetManager = getApplication().assets
        // A null listing stops the recursion for this path.
        val files = assetManager.list(assetsPath) ?: return

        for (file in files) {
            // For example, "www" plus "js" gives "www/js", which is opened as a file or else
            // recursed into.
            val subPath = "$assetsPath/$file"
            val targetFile = File(targetDir, file)
            // AssetManager.open fails on a directory, and that failure is what routes an entry to
            // the directory branch.
            try {
                // 是文件
                assetManager.open(subPath).use { input ->
                    targetFile.parentFile?.mkdirs()
                    FileOutputStream(targetFile).use { output ->
                        input.copyTo(output)
                    }
                }
                continue
            } catch (e: Exception) {
                // 按目录处理
            }

            // 是目录
            targetFile.mkdirs()
            // The recursion builds the same relative layout under targetFile.
            copyAssetsDir(targetFile, subPath)
        }
    }

    // ============ 工具方法 ============

    /**
     * 获取全局 Application
     */
    fun getApplication(): Application = application

    /**
     * 计算文件的 SHA256
     */
    private fun computeSha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // The file is read in 8 KB chunks, so a large zip is never held fully in memory.
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            var read: Int
            while (input.read(buffer).also { read = it } != -1) {
                digest.update(buffer, 0, read)
            }
        }
        // Each of the 32 digest bytes becomes two lowercase hex digits, giving a 64-character
        // string.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
