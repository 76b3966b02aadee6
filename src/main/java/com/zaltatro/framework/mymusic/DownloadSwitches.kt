/*
 * Holds the batch-download switches. Each value is read from ConfigManager2 under its ConfigKey,
 * with a default, the first time its getter needs it. It is then kept for the rest of the process,
 * either through a Kotlin lazy delegate or, for the process switch, a nullable cache field. Every
 * loader and getter first checks SwordProxy when SwordSwitches.switches2 is non-null, and returns
 * the proxy's result whenever it reports isSupported. Config changes made after a value's first
 * read are not seen until the process restarts.
 */
package com.zaltatro.framework.mymusic

import android.text.TextUtils
import app.realtime.ConfigManager2
import app.context2.AppState
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.lazy

/**
 * 为批量下载优化适配的一些开关
 */
object DownloadSwitches {
    /** 是否件进程下载的开关  */
    private val newProcessSwitchKey = ConfigKey("listen.switchparam.download_new_process_switch")
    /**
     * Stays null until isNewProcessDownload has computed once, then holds that answer, including
     * the fallback true left by a caught exception. Debug builds return before reading or writing
     * it.
     */
    private var cachedNewProcessSwitch: Boolean? = null

    /**
     * 批量下载超时开关
     */
    private val batchAuthTimeoutKey = ConfigKey("listen.switchparam.download_batch_auth_timeout")
    /**
     * Kotlin lazy runs loadBatchAuthTimeout only on the first read of batchAuthTimeoutValue, and
     * its default mode synchronizes that first run.
     */
    private val batchAuthTimeoutLazy = lazy { loadBatchAuthTimeout() }
    private val batchAuthTimeoutValue: Long by batchAuthTimeoutLazy

    private fun loadBatchAuthTimeout(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 164132176125974L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // 单位秒，转换之后是毫秒
        return ConfigManager2.getInstance().getLong(batchAuthTimeoutKey, 5L) * 1000

    }

    /**
     * 是否开启批量下载优化
     */
    private val downloadOptSwitchKey = ConfigKey("listen.switchparam.download_opt_switch")
    private val downloadOptLazy = lazy { loadDownloadOpt() }
    private val downloadOpt: Boolean by downloadOptLazy

    private fun loadDownloadOpt(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 164114996256786L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Enabled when the key has no value.
        return ConfigManager2.getInstance().getBoolean(downloadOptSwitchKey, true)

    }

    /**
     * 单次批量下载积分限制
     */
    private val batchPointDeductedKey = ConfigKey("listen.switchparam.download_batch_point_deducted")
    private val batchPointDeductedLazy = lazy { loadBatchPointDeducted() }
    private val batchPointDeductedValue: Int by batchPointDeductedLazy

    private fun loadBatchPointDeducted(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 164119291224083L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Defaults to 20 when unset; the value is cached as read, with no range check.
        return ConfigManager2.getInstance().getInt(batchPointDeductedKey, 20)

    }

    /**
     * 批量删除优化开关
     */
    private val batchDelOptSwitchKey = ConfigKey("listen.switchparam.batch_del_opt_switch")
    private val batchDelOptLazy = lazy { loadBatchDelOpt() }
    private val batchDelOpt: Boolean by batchDelOptLazy

    private fun loadBatchDelOpt(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 164123586191380L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Enabled when the key has no value.
        return ConfigManager2.getInstance().getBoolean(batchDelOptSwitchKey, true)

    }

    /**
     * 下载列表同名修复开关
     */
    private val dupNameOptSwitchKey = ConfigKey("listen.switchparam.download_dupname_opt_switch")
    private val dupNameOptLazy = lazy { loadDupNameOpt() }
    private val dupNameOpt: Boolean by dupNameOptLazy

    private fun loadDupNameOpt(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 164127881158677L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Enabled when the key has no value.
        return ConfigManager2.getInstance().getBoolean(dupNameOptSwitchKey, true)

    }

    //是否获取进程下载 需要处理参数
    fun isNewProcessDownload():Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 164072046583312L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Debug builds always take the separate-process path before the cache or config is
        // consulted, so nothing is cached for them.
        if (AppState.debugBuild){
            return true
        }
        cachedNewProcessSwitch?.let  {
            return it
        }
        var result = true
        try {
            // Acts as a share out of 100 with default 100. Values 0 and 100 decide directly, and
            // any other value is compared with the last two characters of the app identifier.
            val mProcessCount = ConfigManager2.getInstance().getInt(newProcessSwitchKey, 100)
            //不开进程下载
            if (mProcessCount == 0) {
                result = false
            } else if(mProcessCount == 100) {
                //全开进程
                result = true
            } else {
                //按比例开启进程
                val processControlStr = SystemUtils.getAppIdentifier(
                    AppState.getContext()
                )
                // A null or empty identifier skips the comparison and leaves result at true.
                if (!TextUtils.isEmpty(processControlStr)) {
                    //取末尾两位
                    val lastTwoStr = processControlStr.substring(processControlStr.length - 2)
                    // Example: with mProcessCount 30, a suffix of "27" gives 27 < 30 and so true,
                    // while "45" gives false. Suffixes 00 to 29 qualify, about 30 of the 100. A
                    // suffix that is not a number, or an identifier shorter than two characters,
                    // throws, and the catch leaves result true.
                    result = lastTwoStr.toInt() < mProcessCount
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Later calls return this cached value instead of re-reading config.
        cachedNewProcessSwitch = result
        return result
    }


    fun getBatchAuthTimeout(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 164110701289489L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // Milliseconds, computed once by loadBatchAuthTimeout.
        return batchAuthTimeoutValue
    }

    fun getBatchPointDeducted(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 164097816387094L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Computed once by loadBatchPointDeducted.
        return batchPointDeductedValue
    }

    fun isBatchDelOptEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 164102111354391L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return batchDelOpt
    }

    fun isDupNameOptEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 164106406322192L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return dupNameOpt
    }

    fun isDownloadOptEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 164093521419797L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return downloadOpt
    }
}
