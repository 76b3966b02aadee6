/*
 * Persists per-position ad download data in one key-value store: cached ad JSON entries, a daily
 * list of package names, daily swap and task-completion counters, and a cache end time. Daily
 * records are a yyyyMMdd date and a value joined by SEPARATOR. Readers treat a record dated other
 * than today as absent, so the counters restart each day. Some keys are scoped by
 * AdSdkCore.keyPrefix and others by AdSdkCore.userId, so one posId maps to separate entries in
 * each group.
 */
package com.norratra.ad.apptask

import android.annotation.SuppressLint
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage3.KvStorageBase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * 任务业务数据
 */
internal object DownloadBusinessDataManager {

    private const val TAG = "DownloadBusinessDataManager"

    /**
     * Splits a daily record into date and value; a value that itself contains this text no longer
     * splits into two parts, and the record is then treated as malformed.
     */
    internal val SEPARATOR = "##_#"

    val cacheStore = object : KvStorageBase("tme_ad_download_bs") {}

    /**
     * 缓存数据
     */
    internal data class CacheAd(
        val expiredTime: Long,
        val key: String,
        val adStr: String,
    )

    @SuppressLint("NewApi")
    fun cacheAd(posId: String, expiredTime: Long, key: String, adStr: String) {
        /**
         * The interned string yields one shared lock object per posId, so concurrent cacheAd calls
         * for the same position cannot overwrite each other's read-modify-write of the array; the
         * other methods here do not take this lock.
         */
        synchronized("${AdSdkCore.keyPrefix}_cacheAd_${posId}_lock".intern()) {
            try {
                val cacheString =
                    cacheStore.getString("${AdSdkCore.keyPrefix}_cacheAd_$posId", "")
                val jsonArray = if (cacheString.isEmpty()) JSONArray() else JSONArray(cacheString)
                val length = jsonArray.length()
                if (length == 0) {
                    jsonArray.put(
                        JSONObject(
                            try {
                                // If building the entry throws, an empty object is stored instead
                                // of aborting the whole write.
                                JSONObject().let {
                                    it.put("expiredTime", expiredTime)
                                    it.put("key", key)
                                    it.put("adStr", adStr)
                                    it.toString()
                                }
                            } catch (e: Throwable) {
                                "{}"
                            },
                        ),
                    )
                } else {
                    // Keeps the last index whose key matches; because each write removes that
                    // match before appending, a key is replaced rather than duplicated and the
                    // newest entry ends up last.
                    var findIndex = -1
                    for (i in 0 until length) {
                        if (jsonArray.optJSONObject(i).optString("key") == key) {
                            findIndex = i
                        }
                    }

                    if (findIndex != -1) {
                        jsonArray.remove(findIndex)
                    }

                    jsonArray.put(
                        JSONObject(
                            try {
                                JSONObject().let {
                                    it.put("expiredTime", expiredTime)
                                    it.put("key", key)
                                    it.put("adStr", adStr)
                                    it.toString()
                                }
                            } catch (e: Throwable) {
                                "{}"
                            },
                        ),
                    )
                }
                // expiredTime is only stored here, never compared, so old entries stay in the
                // array until overwritten by the same key.
                cacheStore.putString("${AdSdkCore.keyPrefix}_cacheAd_$posId", jsonArray.toString())
                CoreLog.i(
                    TAG,
                    "cacheAd $posId, success, key:$key, expiredTime: $expiredTime",
                )
            } catch (e: Throwable) {
                CoreLog.e(TAG, "cacheAd $posId error", e)
            }
        }
    }

    /**
     * 缓冲包名记录
     */
    fun cachePackageName(posId: String, packageName: String) {
        CoreLog.i(TAG, "cachePackageName $posId, packageName:$packageName")
        // The stored record is today's date, SEPARATOR, then package names joined by commas.
        val packages = cacheStore.getString("${AdSdkCore.userId}_packages_$posId", "")

        if (packages.isNotEmpty()) {
            val splits = packages.split(SEPARATOR)
            // [时间,包名]
            if (splits.size == 2) {
                val date = splits[0]
                // On the same day a name is appended, so a record holding a gains b and becomes
                // a,b; duplicates are not filtered. A stale or malformed record is replaced by one
                // holding only the new name.
                if (date == getCurrentDate()) {
                    cacheStore.putString(
                        "${AdSdkCore.userId}_packages_$posId",
                        packages + "," + packageName
                    )
                } else {
                    cacheStore.putString(
                        "${AdSdkCore.userId}_packages_$posId",
                        getCurrentDate() + SEPARATOR + packageName
                    )
                }
            } else {
                cacheStore.putString(
                    "${AdSdkCore.userId}_packages_$posId",
                    getCurrentDate() + SEPARATOR + packageName
                )
            }
        } else {
            cacheStore.putString(
                "${AdSdkCore.userId}_packages_$posId",
                getCurrentDate() + SEPARATOR + packageName
            )
        }
    }

    /**
     * 获取当前日期的换量次数
     */
    internal fun getSwapTimes(posId: String): Int {
        val value = cacheStore.getString("${AdSdkCore.userId}_swapTimes_$posId", "")
        if (value.isEmpty()) {
            CoreLog.w(TAG, "getSwapTimes $posId, empty")
            return 0
        }
        val splits = value.split(SEPARATOR)
        if (splits.size != 2) {
            CoreLog.w(TAG, "getSwapTimes $posId, data invalid")
            return 0
        }
        val date = splits[0]
        // A record from an earlier day is deleted and counts as zero, which makes the counter
        // daily.
        if (date != getCurrentDate()) {
            cacheStore.remove("${AdSdkCore.userId}_swapTimes_$posId")
            CoreLog.w(TAG, "getSwapTimes $posId, data expired")
            return 0
        }

        val result = splits[1].toIntOrNull()
        CoreLog.i(TAG, "getSwapTimes $posId, result: $result")
        return result ?: 0
    }

    /**
     * 获取当前日期的任务完成次数
     */
    internal fun getTaskCompleteTimes(posId: String): Int {
        // Same record format and daily reset as getSwapTimes, but keyed by keyPrefix rather than
        // userId.
        val value = cacheStore.getString("${AdSdkCore.keyPrefix}_taskComplete_$posId", "")
        if (value.isEmpty()) {
            CoreLog.w(TAG, "getTaskCompleteTimes $posId, empty")
            return 0
        }
        val splits = value.split(SEPARATOR)
        if (splits.size != 2) {
            CoreLog.w(TAG, "getTaskCompleteTimes $posId, data invalid")
            return 0
        }
        val date = splits[0]
        if (date != getCurrentDate()) {
            cacheStore.remove("${AdSdkCore.keyPrefix}_taskComplete_$posId")
            CoreLog.w(TAG, "getTaskCompleteTimes $posId, data expired")
            return 0
        }
        val times = splits[1].toIntOrNull()
        CoreLog.w(TAG, "getTaskCompleteTimes $posId, times:$times")
        return times ?: 0
    }

    internal fun incSwapTimes(posId: String) {
        // getSwapTimes returns 0 for a stale day, so the first increment of a day writes 1; a
        // stored 3 for today becomes 4.
        val swapTimes = getSwapTimes(posId)
        cacheStore.putString(
            "${AdSdkCore.userId}_swapTimes_$posId",
            getCurrentDate() + SEPARATOR + (swapTimes + 1),
        )

        CoreLog.i(TAG, "incSwapTimes $posId, swapTime:${swapTimes + 1}")
    }

    internal fun getCurrentDate(): String {
        // Treats the AdTimeUtils value as epoch milliseconds and formats it in the formatter's
        // default time zone, so every daily record rolls over at midnight in that zone.
        return SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(AdTimeUtils.getCurrentTime()))
    }

    internal fun getCacheLeftTime(posId: String): Long {
        // The stored value is used as an end time: stored 10000 with current time 4000 gives 6000
        // left. A missing value (0) or a time already passed gives 0.
        val cacheStart = cacheStore.getLong("${AdSdkCore.keyPrefix}_cacheStart_$posId", 0L)
        if (cacheStart == 0L) {
            CoreLog.w(TAG, "getCacheLeftTime $posId, data invalid, return 0")
            return 0L
        }

        val time = cacheStart - AdTimeUtils.getCurrentTime()
        if (time < 0L) {
            CoreLog.w(
                TAG,
                "getCacheLeftTime $posId, data < 0, return 0, value:$cacheStart, adTime: ${AdTimeUtils.getCurrentTime()}"
            )
            return 0L
        }
        CoreLog.i(TAG, "getCacheLeftTime $posId, time:$time")
        return time
    }


}
