package com.lordaren.karaoke.lib.lib_util.io

import android.content.Context
import java.io.File

/** File helpers: delete a file or folder, read a file or an asset as UTF-8 text (null when it can't be read). */
object FileUtils {
    /** Deletes the file, or the folder with all it holds. */
    @JvmStatic
    fun delete(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.exists() && file.deleteRecursively()
    }

    @JvmStatic
    fun readString(file: File?): String? {
        if (file == null || !file.isFile) return null
        return try {
            file.readText(Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun readStringFromAsset(context: Context?, assetPath: String): String? {
        if (context == null) return null
        return try {
            context.assets.open(assetPath).use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: Exception) {
            null
        }
    }
}
