package io.ingame.app.update

import org.json.JSONObject

/**
 * File list of one web app version, as in its manifest.json:
 * `{"version": "1.0.0", "files": {"index.html": "<sha256>", ...}}`.
 */
class Manifest(val version: String, val files: Map<String, String>) {

    val totalFiles: Int get() = files.size

    /**
     * What turns this version into [remote]: the files that are new or whose hash changed, and
     * the files that [remote] no longer has.
     */
    fun diff(remote: Manifest): Diff = Diff(
        remote.files.filter { (path, hash) -> files[path] != hash }.keys.toList(),
        files.keys.filter { it !in remote.files }
    )

    fun toJson(): String = JSONObject().put("version", version).put("files", JSONObject(files)).toString()

    class Diff(val toDownload: List<String>, val toDelete: List<String>) {
        fun isEmpty(): Boolean = toDownload.isEmpty() && toDelete.isEmpty()
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): Manifest {
            val obj = JSONObject(json)
            val files = obj.optJSONObject("files") ?: JSONObject()
            return Manifest(obj.optString("version", ""), files.keys().asSequence().associateWith { files.getString(it) })
        }

        /** One entry as `path: hash`. */
        @JvmStatic
        fun formatEntry(entry: Map.Entry<*, *>): String = "${entry.key}: ${entry.value}"
    }
}
