package com.lordaren.galnovel.utils

import android.net.Uri
import android.webkit.MimeTypeMap
import com.lordaren.galnovel.GalnoVelEngine
import android.content.Context
import com.lordaren.galnovel.cache.GalnoVelBundleHelper
import com.lordaren.galnovel.cache.GalnoVelDataHelper
import com.lordaren.galnovel.session.GalnoVelSession
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * Helpers of the GalnoVel engine: logging through the app's runtime, digests, url and JSON
 * reading, and saving downloaded bundles.
 */
object GalnoVelUtils {

    /**
     * Whether a message would reach a log: the runtime takes every level once the engine exists.
     */
    @JvmStatic
    fun shouldLog(level: Int): Boolean = GalnoVelEngine.isGetInstanceAllowed()

    /**
     * Logs through the runtime (level is an android.util.Log level); dropped before the engine
     * exists.
     */
    @JvmStatic
    fun log(tag: String, level: Int, message: String?) {
        if (shouldLog(level)) {
            GalnoVelEngine.getInstance().runtime.log(tag, level, message)
        }
    }

    /** Null when the text is not a JSON object. */
    @JvmStatic
    fun safeToJsonObject(text: String?): JSONObject? {
        if (text.isNullOrEmpty()) {
            return null
        }
        return try {
            JSONObject(text)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getMD5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    @JvmStatic
    fun getSHA1(text: String): String = hex(MessageDigest.getInstance("SHA-1").digest(text.toByteArray()))

    /**
     * SHA-1 (hex) of a file's content; empty when there is no such file or it can't be read.
     */
    @JvmStatic
    fun getFileSHA1(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        val file = File(path)
        if (!file.isFile) {
            return ""
        }
        return try {
            val digest = MessageDigest.getInstance("SHA-1")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var n: Int
                while (input.read(buffer).also { n = it } != -1) {
                    digest.update(buffer, 0, n)
                }
            }
            hex(digest.digest())
        } catch (e: Exception) {
            log("GalnoVelUtils", android.util.Log.ERROR, "getFileSHA1 error:" + e.message)
            ""
        }
    }

    /** The url with key=value added to its query (an existing key keeps its old value too). */
    @JvmStatic
    fun addUrlParameter(url: String, key: String, value: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()

    /** The MIME type of the url's file extension, "text/html" when it has none or it's unknown. */
    @JvmStatic
    fun getMime(url: String): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension.isNullOrEmpty()) {
            return "text/html"
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "text/html"
    }

    /**
     * Writes a downloaded bundle to path. A zip is unpacked into the folder it was saved in and
     * then removed. False when nothing was given or the writing failed.
     */
    @JvmStatic
    fun saveJsBundleFile(path: String?, data: ByteArray?, isZip: Boolean): Boolean {
        if (path.isNullOrEmpty() || data == null) {
            return false
        }
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { it.write(data) }
            if (isZip) {
                val dir = file.parentFile ?: return false
                ZipInputStream(FileInputStream(file)).use { zip ->
                    var entry = zip.nextEntry
                    while (entry != null) {
                        val target = File(dir, entry.name)
                        // entries may not leave the bundle's folder
                        if (!target.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                            return false
                        }
                        if (entry.isDirectory) {
                            target.mkdirs()
                        } else {
                            target.parentFile?.mkdirs()
                            FileOutputStream(target).use { zip.copyTo(it) }
                        }
                        entry = zip.nextEntry
                    }
                }
                file.delete()
            }
            true
        } catch (e: Exception) {
            log("GalnoVelUtils", android.util.Log.ERROR, "saveJsBundleFile error:" + e.message)
            false
        }
    }

    /** Saves the bundle record of this id in the bundle list (a page finds it there later). */
    @JvmStatic
    fun saveSonicBundle(bundleId: String, bundle: GalnoVelBundleHelper.SessionBundle): Boolean =
        GalnoVelBundleHelper.saveBundle(bundleId, bundle)

    /** Makes the record of a downloaded bundle, saves it in the bundle list and returns it. */
    @JvmStatic
    fun saveSonicBundle(
        bundleId: String, bundleTag: String, bundleUrl: String, bundlePath: String?,
        bundleSha1: String, bundleRefresh: Boolean
    ): GalnoVelBundleHelper.SessionBundle {
        val bundle = GalnoVelBundleHelper.SessionBundle()
        bundle.bundleId = bundleId
        bundle.bundleTag = bundleTag
        bundle.bundleUrl = bundleUrl
        bundle.bundlePath = bundlePath
        bundle.bundleSha1 = bundleSha1
        bundle.bundleRefresh = bundleRefresh
        saveSonicBundle(bundleId, bundle)
        return bundle
    }

    /** Drops this bundle from the bundle list and deletes its saved files. */
    @JvmStatic
    fun removeBundleCache(bundleId: String) {
        GalnoVelBundleHelper.removeBundle(bundleId)
        GalnoVelFileUtils.getSonicBundleDir(bundleId, false)?.let { GalnoVelFileUtils.deleteAllChildFiles(File(it)) }
    }

    /** A page answer of the local js server split into its html and its data part. */
    class RespData(val html: String?, val data: String?)

    /**
     * Splits the body the page's js rendered: a JSON body gives its "html" and "data" entries,
     * any other body is the html itself with no data part.
     */
    @JvmStatic
    fun parseRespData(session: GalnoVelSession, body: String?, templateTag: String): RespData? {
        if (body.isNullOrEmpty()) {
            log("GalnoVelUtils", android.util.Log.ERROR, "session(" + session.sId + ") parseRespData: empty body, template-tag $templateTag")
            return null
        }
        val json = if (body.trimStart().startsWith("{")) safeToJsonObject(body) else null
        return if (json != null) RespData(json.optString("html"), json.optString("data")) else RespData(body, "")
    }

    /** The charset of a content-type header ("text/html; charset=gbk" gives gbk), else utf-8. */
    @JvmStatic
    fun getCharsetFromHeaders(headers: Map<String, String>?): String {
        val contentType = headers?.entries?.firstOrNull { it.key.equals("content-type", ignoreCase = true) }?.value
        contentType?.split(";")?.forEach { part ->
            val pair = part.trim()
            if (pair.startsWith("charset=", ignoreCase = true)) {
                val charset = pair.substring("charset=".length).trim()
                if (charset.isNotEmpty()) {
                    return charset
                }
            }
        }
        return "utf-8"
    }

    /**
     * The answer's headers for the WebView, one value each (several joined with ","); set-cookie is
     * left out, as cookies go through the runtime's cookie store.
     */
    @JvmStatic
    fun getFilteredHeaders(headers: Map<String, List<String>>?): HashMap<String, String> {
        val result = HashMap<String, String>()
        headers?.forEach { (key, values) ->
            if (!key.isNullOrEmpty() && !key.equals("set-cookie", ignoreCase = true) && !values.isNullOrEmpty()) {
                result[key] = values.joinToString(",")
            }
        }
        return result
    }

    /** Writes the page's html as its cache file; false when it can't be written. */
    @JvmStatic
    fun saveSessionFiles(sessionId: String, htmlString: String?, headers: Map<String, List<String>>?): Boolean {
        val path = GalnoVelFileUtils.getSonicHtmlPath(sessionId) ?: return false
        return GalnoVelFileUtils.writeFile(htmlString, path)
    }

    /**
     * Saves the page's cache record: tags, html sha1 and size, and the expiry a cache-control
     * max-age gives (0 without one). A former unavailable time is kept.
     */
    @JvmStatic
    fun saveSonicData(sessionId: String, eTag: String?, templateTag: String?, htmlSha1: String?, htmlSize: Long,
                      headers: Map<String, List<String>>?) {
        val data = GalnoVelDataHelper.getSessionData(sessionId)
        data.eTag = eTag
        data.templateTag = templateTag
        data.htmlSha1 = htmlSha1
        data.htmlSize = htmlSize
        data.expiredTime = 0L
        val cacheControl = headers?.entries?.firstOrNull { it.key.equals("cache-control", ignoreCase = true) }?.value
        cacheControl?.flatMap { it.split(",") }?.map { it.trim() }?.firstOrNull { it.startsWith("max-age=", ignoreCase = true) }
            ?.substring("max-age=".length)?.toLongOrNull()?.let { maxAge ->
                data.expiredTime = System.currentTimeMillis() + maxAge * 1000L
            }
        GalnoVelDataHelper.saveSessionData(data)
    }

    private const val SP_CACHE_TIME = "galnovel_cache_time"
    private const val KEY_CLEAR_CACHE_TIME = "clear_cache_time"

    private fun cacheTimePrefs() = GalnoVelEngine.getInstance().runtime.context
        .getSharedPreferences(SP_CACHE_TIME, Context.MODE_PRIVATE)

    /** Whether more than interval ms passed since the last cache trim (saveClearCacheTime). */
    @JvmStatic
    fun shouldClearCache(interval: Long): Boolean =
        System.currentTimeMillis() - cacheTimePrefs().getLong(KEY_CLEAR_CACHE_TIME, 0L) > interval

    @JvmStatic
    fun saveClearCacheTime(time: Long) {
        cacheTimePrefs().edit().putLong(KEY_CLEAR_CACHE_TIME, time).apply()
    }

    private fun hex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
