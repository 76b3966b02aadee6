/*
 * Keeps per-key splash display counters in a SplashOperationConfig store, with every entry name
 * prefixed by keyPrefix(). canShow checks the P0 or OTHER show count and first-show time against
 * limits in an OperationSplashConfig for the same key. updateShowTimes bumps those counts after a
 * show and opens a new window when a count is 0. isReqShowCountValid compares the day's request
 * count with a pipe-separated list of allowed request numbers. clearShowTimeInDay resets the daily
 * fields when the stored last show falls on another local day.
 */
package com.norratra.ad.splashrecord

import android.text.format.DateUtils
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config.ConfigBase
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.operation.SplashOperationConfig
import com.norratra.ad.splashconfig.OperationSplashConfig
import java.util.TimeZone

class OperationSplashRecord(key: String?): ConfigBase(key) {
    val store: SplashOperationConfig = SplashOperationConfig()

    /**
     * With dispatchOn, each listed number opens one slot (see checkShowSection). Otherwise only
     * the largest listed number counts, and requests pass while the day's count is at or below it.
     * For "3|6|9", 7 requests give true and 10 give false.
     */
    fun isReqShowCountValid(operateSplashShow: String, dispatchOn: Boolean): Boolean {
        CoreLog.d(
            TAG,
            "isReqShowCountValid " +
                    "reqTimesInDay:${getSplashReqTimesInDay()} " +
                    "operateSplashShow:${operateSplashShow}"
        )
        val assignTimes = parseAssignTimes(operateSplashShow)
        return if (dispatchOn) {
            checkShowSection(assignTimes)
        } else {
            // The list is sorted ascending, so last() is the largest number; if no entry is
            // numeric it falls back to 9.
            val maxTime = assignTimes.last().toIntOrNull() ?: 9
            maxTime >= getSplashReqTimesInDay()
        }
    }

    fun canShow(operationType: OperationType): Boolean {
        val now = AdTimeUtils.getCurrentTime()
        val splashConfig = OperationSplashConfig(key)
        when (operationType) {
            OperationType.P0 -> {
                // When the time since the first show is at least the configured duration, one day
                // by default, the count is reset and showing is allowed. A first-show time never
                // written reads as 0, so with the default duration this test passes. The
                // first-show time is left as is, and updateShowTimes replaces it on the next show
                // because the count is then 0.
                if (now - store.getLong(
                        "${keyPrefix()}p0firstShowTime", 0
                    ) >= splashConfig.store.getLong(
                        "${splashConfig.keyPrefix()}p0SplashMaxShowDuration", DateUtils.DAY_IN_MILLIS
                    )) {
                    store.putInt("${keyPrefix()}p0showRecord", 0)
                    CoreLog.d(TAG, "other can show over p0SplashMaxShowDuration")
                    return true
                }
                // A max of 0 disables the count limit. Otherwise, once the count reaches the max,
                // showing is blocked until the window ends.
                return if (getP0ShowRecord() >= splashConfig.p0SplashMaxShow && splashConfig.p0SplashMaxShow != 0) {
                    CoreLog.d(
                        TAG,
                        "p0 show limit " +
                            "p0showRecord:${getP0ShowRecord()} ${splashConfig.p0SplashMaxShow}  " +
                            "p0firstShowTime: ${store.getLong(
                                "${keyPrefix()}p0firstShowTime", 0)}  " +
                            "${splashConfig.store.getLong(
                                "${splashConfig.keyPrefix()}p0SplashMaxShowDuration", DateUtils.DAY_IN_MILLIS)} "
                    )
                    false
                } else {
                    CoreLog.d(
                        TAG, "p0 can show " +
                            "p0showRecord:${getP0ShowRecord()} ${splashConfig.p0SplashMaxShow}  " +
                            "p0firstShowTime: ${store.getLong(
                                "${keyPrefix()}p0firstShowTime", 0)}  " +
                            "${splashConfig.store.getLong(
                                "${splashConfig.keyPrefix()}p0SplashMaxShowDuration", DateUtils.DAY_IN_MILLIS)} "
                    )
                    true
                }
            }
            OperationType.OTHER -> {
                // Same window and limit rules as P0, using the OTHER counters and duration.
                if (now - store.getLong(
                        "${keyPrefix()}otherFirstShowTime", 0
                    ) >= splashConfig.store.getLong(
                        "${splashConfig.keyPrefix()}otherSplashMaxShowDuration", DateUtils.DAY_IN_MILLIS
                    )) {
                    store.putInt("${keyPrefix()}otherShowRecord", 0)
                    CoreLog.d(TAG, "other can show over otherSplashMaxShowDuration")
                    return true
                }
                return if (getOtherShowRecord() >= splashConfig.otherSplashMaxShow && splashConfig.otherSplashMaxShow != 0) {
                    CoreLog.d(
                        TAG, "other show limit " +
                            "${getOtherShowRecord()} ${splashConfig.otherSplashMaxShow} " +
                            "otherFirstShowTime:${store.getLong(
                                "${keyPrefix()}otherFirstShowTime", 0)} " +
                            "otherSplashMaxShowDuration:${splashConfig.store.getLong(
                                "${splashConfig.keyPrefix()}otherSplashMaxShowDuration", DateUtils.DAY_IN_MILLIS)}"
                    )
                    false
                } else {
                    CoreLog.d(TAG, "other can show " +
                            "${getOtherShowRecord()} ${splashConfig.otherSplashMaxShow} " +
                            "otherFirstShowTime:${store.getLong(
                                "${keyPrefix()}otherFirstShowTime", 0)} " +
                            "otherSplashMaxShowDuration:${splashConfig.store.getLong(
                                "${splashConfig.keyPrefix()}otherSplashMaxShowDuration", DateUtils.DAY_IN_MILLIS)}"
                    )
                    true
                }
            }
        }
    }

    fun updateShowTimes(operationType: OperationType) {
        val now = AdTimeUtils.getCurrentTime()
        CoreLog.d(TAG, "updateShowTimes operationType: $operationType")
        when (operationType) {
            OperationType.P0 -> {
                // A count of 0 means a new window, so the current time becomes its start.
                if (getP0ShowRecord() == 0) {
                    store.putLong("${keyPrefix()}p0firstShowTime", now)
                }
                store.putInt("${keyPrefix()}p0showRecord", getP0ShowRecord() + 1)
            }
            OperationType.OTHER -> {
                if (getOtherShowRecord() == 0) {
                    store.putLong("${keyPrefix()}otherFirstShowTime", now)
                }
                store.putLong("${keyPrefix()}otherLastShowTime", now)
                store.putInt("${keyPrefix()}otherShowRecord", getOtherShowRecord() + 1)

                // rotationsTime reads as 1 when never written, so the first update stores 2.
                store.putInt(
                    "${keyPrefix()}rotationsTime",
                    1 + store.getInt("${keyPrefix()}rotationsTime", 1)
                )
                CoreLog.d(TAG, "updateRotationsTime 更新轮播记录： ${store.getInt("${keyPrefix()}rotationsTime", 1)}")
            }
        }
    }

    /**
     * A missing lastShowTimes reads as 0, which is not the same day as a current time, so the
     * daily show count and showedAdId are reset.
     */
    fun clearShowTimeInDay(time: Long) {
        val lastShowTime = store.getLong("${keyPrefix()}lastShowTimes", 0)
        val isSameDay = isSameDay(lastShowTime, time)
        CoreLog.d(TAG, "clearShowTimeInDay isSameDay:${isSameDay} lastShow:${lastShowTime}")
        if (!isSameDay) {
            store.putInt("${keyPrefix()}operateShowTimesInDay", 0)
            store.putString("${keyPrefix()}showedAdId", "")
        }
    }

    fun getP0ShowRecord(): Int = store.getInt("${keyPrefix()}p0showRecord", 0)

    fun getOtherShowRecord(): Int = store.getInt("${keyPrefix()}otherShowRecord", 0)

    fun getSplashReqTimesInDay(): Int =
        store.getInt("${keyPrefix()}SplashReqTimesInDay", 0)

    /**
     * Entry i passes when the day's request count equals its number and fewer than i+1 OTHER shows
     * have been recorded. For "3|6|9", request 3 passes with no show yet, request 6 with at most
     * one, and request 9 with at most two. A non-numeric entry sorts first and takes index 0,
     * which shifts the others up by one.
     */
    fun checkShowSection(assignTimes: List<String>): Boolean {
        assignTimes.forEachIndexed { index, s ->
            CoreLog.d(
                TAG,
                "checkShowSection " +
                        "assignTime:${s} " +
                        " otherShowRecord:${getOtherShowRecord()} reqTime:${getSplashReqTimesInDay()}}"
            )
            val reqTimes = getSplashReqTimesInDay()
            val assignTimes = s.toIntOrNull()
            if (assignTimes != null && reqTimes == assignTimes && getOtherShowRecord() < index + 1) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "OperationSplashRecord"

        fun parseAssignTimes(operateSplashShow: String): List<String> {
            // Entries are deduplicated by numeric value, so all non-numeric entries collapse into
            // one, and are then sorted ascending; "6|3|x|6" becomes [x, 3, 6]. An empty input
            // splits into one empty entry, hence the explicit isEmpty check for the default 3, 6,
            // 9.
            val assignTimes = operateSplashShow.split("|").distinctBy {
                it.toIntOrNull()
            }.sortedBy { it.toIntOrNull() }
            return if (assignTimes.isNullOrEmpty() || operateSplashShow.isEmpty()) {
                listOf("3", "6", "9")
            } else {
                assignTimes
            }
        }

        /**
         * Times a full day or more apart are never the same day. Otherwise each is shifted by the
         * default time zone's offset and compared by whole local days since the epoch.
         */
        fun isSameDay(date1: Long, date2: Long): Boolean {
            val differMills = date1 - date2
            if (differMills < DateUtils.DAY_IN_MILLIS && differMills > -DateUtils.DAY_IN_MILLIS) {
                val hour1 = date1 + TimeZone.getDefault().getOffset(date1)
                val hour2 = date2 + TimeZone.getDefault().getOffset(date2)
                return hour1 / DateUtils.DAY_IN_MILLIS == hour2 / DateUtils.DAY_IN_MILLIS
            }
            return false
        }
    }
}
