package com.lordaren.galnovel.utils

import android.content.Context
import android.util.Log
import com.lordaren.galnovel.GalnoVelEngine
import java.io.File

/**
 * Where the GalnoVel engine keeps its files under the runtime's cache folder, and the small file
 * operations it needs:
 *   <cache>/<sessionId>.html           a page's html
 *   <cache>/config.json                the cloud config last fetched
 *   <cache>/bundle/<bundleId>/         a js bundle (bundle.js; bundle.zip while unpacking),
 *   <cache>/bundle/<bundleId>/temp/    one downloaded beside the bundle in use.
 * Path getters give null when there's no cache folder.
 */
object GalnoVelFileUtils {
    private const val TAG = "GalnoVelFileUtils"

    private fun cacheDir(): File? =
        if (GalnoVelEngine.isGetInstanceAllowed()) GalnoVelEngine.getInstance().runtime.sonicCacheDir else null

    @JvmStatic
    fun getSonicHtmlPath(sessionId: String): String? = cacheDir()?.let { File(it, "$sessionId.html").path }

    @JvmStatic
    fun getSonicConfigCachePath(): String? = cacheDir()?.let { File(it, "config.json").path }

    /** The bundle's folder (its temp folder when temp), made when missing. */
    @JvmStatic
    fun getSonicBundleDir(bundleId: String, temp: Boolean): String? {
        val root = cacheDir() ?: return null
        var dir = File(File(root, "bundle"), bundleId)
        if (temp) {
            dir = File(dir, "temp")
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        return dir.path
    }

    @JvmStatic
    fun getSonicBundleJsPath(dirPath: String?): String? = dirPath?.let { File(it, "bundle.js").path }

    @JvmStatic
    fun getSonicBundleZipPath(dirPath: String?): String? = dirPath?.let { File(it, "bundle.zip").path }

    /** The file's text, null when it can't be read. */
    @JvmStatic
    fun readFile(file: File): String? = try {
        if (file.isFile) file.readText() else null
    } catch (e: Exception) {
        GalnoVelUtils.log(TAG, Log.ERROR, "readFile error:" + e.message)
        null
    }

    /** False when nothing was given or it can't be written. */
    @JvmStatic
    fun writeFile(content: String?, path: String): Boolean {
        if (content == null) {
            return false
        }
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.writeText(content)
            true
        } catch (e: Exception) {
            GalnoVelUtils.log(TAG, Log.ERROR, "writeFile error:" + e.message)
            false
        }
    }

    /** The bytes copied, 0 when the copy failed. */
    @JvmStatic
    fun copyFile(src: File, dst: File): Long = try {
        dst.parentFile?.mkdirs()
        src.inputStream().use { input -> dst.outputStream().use { input.copyTo(it) } }
    } catch (e: Exception) {
        GalnoVelUtils.log(TAG, Log.ERROR, "copyFile error:" + e.message)
        0L
    }

    /** Empties the folder, keeping the folder itself. */
    @JvmStatic
    fun deleteAllChildFiles(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** The asset's text, null when there's no such asset. */
    @JvmStatic
    fun getFileFromAssets(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        GalnoVelUtils.log(TAG, Log.ERROR, "getFileFromAssets error:" + e.message)
        null
    }
}
