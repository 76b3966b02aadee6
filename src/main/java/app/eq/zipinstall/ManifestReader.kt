/*
 * Loads manifest.json from an unpacked directory into a ZipResourceManifest and resolves resource
 * paths within it. readManifestResult does the parsing and reports failure as a null manifest plus
 * a reason string instead of throwing. readManifest simply drops the reason.
 */
package app.eq.zipinstall

import java.io.File
import org.json.JSONObject

/**
 * 读取 manifest.json + 解析资源文件。
 */
object ManifestReader {

    /**
     * Result of one read: on success the manifest is set and errorMsg is empty; on failure the
     * manifest is null and errorMsg holds the reason.
     */
    class ManifestReadResult(
        val manifest: ZipResourceManifest?,
        val errorMsg: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ManifestReadResult) return false
            if (manifest != other.manifest) return false
            if (errorMsg != other.errorMsg) return false
            return true
        }

        override fun hashCode(): Int {
            var result = manifest?.hashCode() ?: 0
            result = 31 * result + errorMsg.hashCode()
            return result
        }

        override fun toString(): String = "ManifestReadResult(manifest=$manifest, errorMsg=$errorMsg)"
    }

    fun readManifest(dir: File): ZipResourceManifest? {
        return readManifestResult(dir).manifest
    }

    fun readManifestResult(dir: File): ManifestReadResult {
        val manifestFile = File(dir, "manifest.json")
        // Missing, non-regular or zero-length files fail before any parsing.
        if (!manifestFile.exists() || !manifestFile.isFile || manifestFile.length() <= 0L) {
            return ManifestReadResult(null, "manifest not exists")
        }
        return try {
            val obj = JSONObject(manifestFile.readText())
            // optInt yields 0 when the version is absent, so missing and non-positive versions are
            // both rejected.
            val version = obj.optInt("version", 0)
            if (version <= 0) return ManifestReadResult(null, "manifest version invalid")

            val filesObj = obj.optJSONObject("files") ?: return ManifestReadResult(null, "manifest files missing")
            if (filesObj.length() <= 0) return ManifestReadResult(null, "manifest files empty")

            // LinkedHashMap keeps the entries in the order the JSON keys are iterated.
            val map = linkedMapOf<String, String>()
            val keys = filesObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = filesObj.optString(key)
            }
            ManifestReadResult(ZipResourceManifest(version, map), "")
        } catch (e: Exception) {
            // Malformed JSON and other exceptions become a failure result rather than propagating.
            ManifestReadResult(null, e.message ?: "manifest parse error")
        }
    }

    fun resolveFile(dir: File, relativePath: String): File? =
        ZipExtractor.resolveSafe(dir, relativePath)
}
