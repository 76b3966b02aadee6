/*
 * Stores and reads an image's ETag and expiry time as a JSON object in the file's EXIF
 * image-description tag. updateFileExpireInfo takes header data for a URL from b_2.c and an expiry
 * pair from b_2.f, then writes the JSON into the file at path. isExpired later reads that JSON
 * back and compares it with the current time. Each call opens the file afresh with ExifInterface,
 * so the object keeps no state. Any failure while reading yields null, but a write catches only
 * IOException.
 */
package app.imagecache

import android.util.Pair
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.load.engine.b_2
import com.zaltatro.common.utils.DebugLog
import java.io.IOException
import org.json.JSONObject

object ImageExpireUtil {

    /**
     * 读取 ETag 和过期时间
     */
    private fun getETagExpireInfo(imagePath: String): Pair<String, Long>? {
        // Any exception, such as a missing file or malformed JSON, is caught below and turns into
        // null.
        return try {
            val exif = ExifInterface(imagePath)
            // With no description attribute, nothing was saved for this file.
            val json = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION) ?: return null

            val obj = JSONObject(json)
           // Both keys must be present; if either is missing the result is null, and so isExpired
           // also returns null.
           return if (obj.has("ETag") && obj.has("ExpireTime")) {
                if (DebugLog.isAnyLogEnabled) {
                    DebugLog.logInfoWithStack("ImageExpireUtil", "getETagExpireInfo:$imagePath, tag:${obj.optString("ETag")}, " +
                        "expireTime:${obj.optLong("ExpireTime")}")
                }
                // If ExpireTime can't be read as a number it falls back to 0, which isExpired
                // never counts as expired.
                Pair(obj.getString("ETag"), obj.optLong("ExpireTime", 0L))
            } else {
                null
            }
        } catch (e: Exception) {
            if (DebugLog.isAnyLogEnabled) {
                e.printStackTrace()
            }
            null
        }
    }

    @JvmStatic
    fun isExpired(imagePath: String): Pair<Boolean, String>? {
        // Returns null when no expiry info was stored; otherwise returns the expired flag paired
        // with the stored tag.
        return getETagExpireInfo(imagePath)?.let { info ->
            val safeTag = info.first ?: ""
            val safeExpire = info.second ?: 0L
            // The stored value is seconds and the clock is milliseconds: ExpireTime 150 becomes
            // 150000 ms. A value of 0 or less is never expired.
            val isExpired = b_2.e(safeTag) &&
                safeExpire > 0 &&
                System.currentTimeMillis() > safeExpire * 1000

            Pair(isExpired, safeTag)
        }
    }

    /**
     * 保存 ETag 和过期时间
     */
    private fun saveETagExpireTime(imagePath: String, tag: String, expireTime: Long) {
        // Replaces any existing image description with the JSON.
        try {
            val exif = ExifInterface(imagePath)
            val json = JSONObject().apply {
                put("ETag", tag)
                put("ExpireTime", expireTime)
            }.toString()

            exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, json)
            // Until saveAttributes runs, the new attribute exists only in memory and the file is
            // unchanged.
            exif.saveAttributes()
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack("ImageExpireUtil", "saveETagExpireTime:$imagePath, tag:${tag}, " +
                    "expireTime:${expireTime}")
            }
        } catch (e: IOException) {
            if (DebugLog.isAnyLogEnabled) {
                e.printStackTrace()
            }
        }
    }

    // 处理文件过期信息更新
    @JvmStatic
    fun updateFileExpireInfo(url: String, path: String) {
        val headerInfo = b_2.c(url)
        // Stops when there is no header info or it was recorded for a different URL.
        if (headerInfo == null || url != headerInfo.first) {
            return
        }
        // 获取该URL的头部信息
        val eTag = (headerInfo.second as Map<String, String?>)["G-ETag"]
        val expireInfo = (headerInfo.second as Map<String, String?>)["G-Expire-Info"]
        if(!b_2.e(eTag)){
            return
        }
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack("ImageExpireUtil", "updateFileExpireInfo url:$url,eTag:$eTag, expireInfo:$expireInfo")
        }
        // If b_2.f returns null, nothing is written. For example, fromTime 100 and expireSeconds
        // 50 store 150.
        val expireInfoPair = b_2.f(eTag, expireInfo)
        // 如果获取到有效的过期信息
        if (expireInfoPair != null) {
            val fromTime = expireInfoPair.first
            val expireSeconds = expireInfoPair.second

            // 计算绝对过期时间（起始时间 + 过期秒数）
            val expireTime = fromTime + expireSeconds

            // 保存过期信息并记录日志
            saveETagExpireTime(path, eTag!!, expireTime)
        }
    }
}
