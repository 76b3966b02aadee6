/*
 * Provides a wall-clock time that can be corrected by a server time, falling back to the device
 * clock whenever the correction cannot be relied on. updateNetTime records, in memory and in
 * key-value storage, three things: the flag, the uptime and wall-clock boot moment at sync, and
 * the offset from uptime to server time. getCurrentTime adds the current uptime to that offset,
 * but only if the flag is set, the boot moment still matches the saved one, and the offset has
 * been loaded. Cached values are volatile fields filled lazily from storage, some on the IO
 * executor, so early calls return local time.
 */
package com.norratra.ad.base.utils

import android.os.SystemClock
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.KvStorage
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.DebugLog
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.TimeZone
import kotlin.jvm.JvmStatic

@Keep2
/**
 * 时间获取，获取时间方法为同步方法
 * [getCurrentTime]
 * [isSameDayOfMillis]
 * [isLocalElapsedRealtimeValid]
 *
 * 原理：
 * 如果有网络时间，则使用网络时间与开机时长的差值校准时间，否则使用本机时间
 */
object AdTimeUtils {
    private const val TAG = "TimeUtils"


    /**
     * Cached copy of the stored use-net flag; null means it has not been read from storage yet.
     */
    @Volatile
    private var useNetTime: Boolean? = null

    /**
     * Wall-clock moment of device boot saved at the last sync, used as the baseline for detecting
     * a reboot or clock change.
     */
    @Volatile
    private var localOpenTime: Long? = null

    /**
     * Uptime in milliseconds at the last sync.
     */
    @Volatile
    private var localOpenDurationTime: Long? = null

    /**
     * Server time minus uptime at sync; adding the current uptime to it gives the corrected
     * current time.
     */
    @Volatile
    private var diffTime: Long? = null

    @Volatile
    private var timeSp: KvStorage? = null

    /**
     * 10分钟
     */
    private const val TEN_MINS_TIME = (10 * 60 * 1000).toLong()

    /**
     * 时间差值在180天内
     */
    private const val INVALID_TIME_DIFF = 60L * 60 * 24 * 30 * 6 * 1000

    /**
     * 一天的毫秒数
     */
    private const val MILLIS_IN_DAY = (1000 * 60 * 60 * 24).toLong()

    /**
     * Returns null until the SDK context is ready, without caching anything, so a later call can
     * still open the storage.
     */
    fun getKv(): KvStorage? {

        if (!AdSdkCore.isContextReady()) {
            return null
        }

        if (timeSp == null) {
            timeSp = KvStorageManager.getStorage("tme_ad_operation_splash")

        }
        return timeSp
    }

    /**
     * 保存是否使用网络时间
     */
    fun saveUseNetFlag(useNet: Boolean) {
        CoreLog.debug(TAG, "save flag $useNet ")
        getKv()?.edit()?.putBoolean("tme_ad_use_net_time", useNet)?.apply()
    }

    /**
     * 获取网络时间状态
     */
    fun getUseNetFlag(): Boolean {
        // The flag is loaded on the IO executor, so the call that starts the load still returns
        // false; later calls see the stored value once the task has run.
        if (useNetTime == null) {
            TaskExecutor2.runOnIoExecutor {
                useNetTime = getKv()?.getBoolean("tme_ad_use_net_time", false) ?: false
            }
        }
        CoreLog.debug(TAG, "getUseNetFlag :$useNetTime")

        return useNetTime ?: false
    }

    /**
     * Reads storage on the calling thread, so even the first call returns the stored flag.
     */
    fun getUseNetFlagSync(): Boolean {
        if (useNetTime == null) {
            useNetTime = getKv()?.getBoolean("tme_ad_use_net_time", false) ?: false
        }
        CoreLog.debug(TAG, "getUseNetFlag :$useNetTime")
        return useNetTime ?: false
    }

    /**
     * If storage is unavailable the cache stays null and 0 is returned, so the next call retries
     * the read.
     */
    fun getSpElapsedRealtime(): Long {
        if (localOpenDurationTime == null) {
            localOpenDurationTime = getKv()?.getLong("tme_ad_elapsed_time", 0)
        }
        CoreLog.debug(TAG, "get last open time " + localOpenDurationTime + " system open time :" + SystemClock.elapsedRealtime())
        return localOpenDurationTime ?: 0L
    }

    /**
     * [SystemClock.elapsedRealtime]比较上次启动时的开机时间与当前开机时间，判断开机是否有变化
     */
    private fun openTimeValid(): Boolean {
        // Uptime below the saved uptime means the device has rebooted since the sync, so the saved
        // offset no longer applies.
        if (SystemClock.elapsedRealtime() < getSpElapsedRealtime()) {
            return false
        }

        //开机时刻应基本一致，允许少许误差
        val lastSaveClock = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // Example: saved boot moment 1,000,000,000; now wall clock 1,000,500,000 and uptime
        // 400,000 give a boot moment of 1,000,100,000, a difference of 100,000, which is valid.
        val result = lastSaveClock - getOpenTime()
        // The range is -600,000 to 600,000 inclusive; a larger drift means the wall clock was
        // changed or the device rebooted.
        return if (result in (-TEN_MINS_TIME) until (TEN_MINS_TIME + 1)) {
            CoreLog.debug(TAG, "open time is valid :" + (lastSaveClock - getOpenTime()))
            true
        } else {
            CoreLog.debug(TAG, "open time is invalid :" + lastSaveClock + "  : " + getOpenTime() + " ")
            false
        }
    }

    /*
    保存启动的时候时间
     */
    fun saveElapsedRealtime() {
        // The in-memory value is set before storage is written because updateNetTimeDiff reads it
        // right after this call to compute the offset.
        localOpenDurationTime = SystemClock.elapsedRealtime()
        CoreLog.debug(TAG, "saveElapsedRealtime $localOpenDurationTime")
        localOpenDurationTime?.run {
            getKv()?.edit()?.putLong("tme_ad_elapsed_time", this)?.apply()
        }

    }

    /**
     * 获取sp中开机时间
     */
    private fun getOpenTime(): Long {
        val date = (System.currentTimeMillis() - SystemClock.elapsedRealtime())
        if (localOpenTime == null) {
            // With nothing stored, the default is the current boot moment, so the check in
            // openTimeValid sees a difference of 0.
            localOpenTime = getKv()?.getLong("tme_ad_open_time", date)
        }
        return localOpenTime ?: date
    }

    /**
     * 保存开机时间
     */
    private fun saveOpenTime() {
        // Stores the boot moment for the current boot; it is called together with
        // saveElapsedRealtime so that both baselines come from the same sync.
        val date = (System.currentTimeMillis() - SystemClock.elapsedRealtime())
        getKv()?.edit()?.putLong("tme_ad_open_time", date)?.apply()
        localOpenTime = date
    }

    private fun toDay(millis: Long): Long {
        // Day index in the default time zone: with an offset of +8h (28,800,000), millis
        // 57,600,000 becomes 86,400,000, which is day 1.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY
    }

    /**
     * 使用网络时间校准后的时间；未启用网络时间、开机时间不一致或差值过大时使用本机时间
     *
     */
    @JvmStatic
    fun getCurrentTime(): Long {
        //未启用网络时间，使用本机时间
        if (!getUseNetFlag()) {
            CoreLog.logInfo(TAG, "net flag 使用本机时间")
            return System.currentTimeMillis()
        }

        //开机时间不一致，使用本机时间
        if (!openTimeValid()) {
            CoreLog.logInfo(TAG, "openTimeValid 使用本机时间")
            return System.currentTimeMillis()
        }

        try {
            // The first call schedules the offset load on the IO executor and returns local time;
            // the inner check avoids overwriting an offset that updateNetTimeDiff has already set.
            if (diffTime == null) {
                TaskExecutor2.runOnIoExecutor {
                    if (diffTime == null) {
                        diffTime = getKv()?.getLong("tme_ad_time_diff", 0)
                    }
                }
                CoreLog.logInfo(TAG, "首次使用本地时间")
                return System.currentTimeMillis()
            } else {
                // A negative offset is never stored; it can only come from updateNetTimeDiff, and
                // it is not used.
                if (diffTime!! < 0) {
                    return System.currentTimeMillis()
                }
            }

            var current: Long = System.currentTimeMillis()

            CoreLog.debug(TAG, "getCurrentTime 当前时间 $current")

            diffTime?.run {
                // Example: a server time of 1,700,000,000,000 at uptime 50,000 gives an offset of
                // 1,699,999,950,000; at uptime 80,000 the result is 1,700,000,030,000.
                current = this + SystemClock.elapsedRealtime()
                CoreLog.debug(TAG, "getCurrentTime 校准时间 $current")
            }
            val abs = (current - System.currentTimeMillis())
            CoreLog.debug(TAG, "getCurrentTime 差值： $abs")
            // A corrected time more than 180 days away from the device clock is rejected in favour
            // of the device clock.
            if (abs < -INVALID_TIME_DIFF || abs > INVALID_TIME_DIFF) {
                CoreLog.debug(TAG, "getCurrentTime 差值过大")
                return System.currentTimeMillis()
            }
            return current
        } catch (e: Exception) {
            ErrorReporter.report(e, StringBuilder("getCurrentTime error:"), TAG)
        }
        return System.currentTimeMillis()
    }

    /**
     * 判断本机时间是否可信
     */
    fun isLocalElapsedRealtimeValid(adInfo: AdInfo? = null): Boolean {
        // Uses the synchronous flag read so the answer reflects storage even on the first call;
        // without the net flag there is no baseline to check, so it returns true.
        if (!getUseNetFlagSync()) {
            return true
        }
        //使用网络时间时校验开机时间
        val valid = openTimeValid()
        DebugLog.logBoolean("isLocalElapsedRealtimeValid clock is valid ", valid, TAG)
        return valid
    }

    fun isSameDayOfMillis(ms1: Long, ms2: Long): Boolean {
        // Requires a difference under one day as well as an equal local day index, so two instants
        // a day apart can never match.
        return ms1 - ms2 < MILLIS_IN_DAY && ms1 - ms2 > -MILLIS_IN_DAY && toDay(ms1) == toDay(ms2)
    }

    /**
     * 记录网络时间与开机时长的差值，[useNet]是否使用网络时间
     */
    fun updateNetTime(useNet: Boolean, netTime: Long) {
        // Writes to storage only when the flag changes, then always updates the cache so that
        // updateNetTimeDiff sees the new value.
        if (useNetTime != useNet) {
            saveUseNetFlag(useNet)
        }
        useNetTime = useNet
        if (useNetTime == true) {
            updateNetTimeDiff(netTime)
        }
    }

    private fun updateNetTimeDiff(netTime: Long) {
        // Since updateNetTime has just set the cache, this passes only when the flag is true.
        if (!getUseNetFlag()) {
            return
        }
        if (netTime == 0L) {
            CoreLog.debug(TAG, "net time is 0 !")
            return
        }
        try {
            //保存当前开机信息
            saveElapsedRealtime()
            // Both baselines are saved before the offset so that openTimeValid and getCurrentTime
            // refer to the same boot.
            saveOpenTime()
            localOpenDurationTime?.let {
                diffTime = netTime - it
                CoreLog.debug(TAG, "save diff time $diffTime")
                diffTime?.apply {
                    // Only a positive offset is persisted, but the in-memory offset is replaced
                    // either way.
                    if (this > 0) {
                        getKv()?.edit()?.putLong("tme_ad_time_diff", this)?.apply()
                    }
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e, StringBuilder("save diff time error:"), TAG)
        }
    }
}
