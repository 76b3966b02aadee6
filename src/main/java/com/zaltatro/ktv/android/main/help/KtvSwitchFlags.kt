/*
 * Exposes feature switches and a ratio. Each value is computed on its first read by a Kotlin lazy
 * delegate and then cached for the lifetime of the object. Public getters read private lazy
 * fields, which call small private helpers. Two switches come from ListTypeAbTest list-type
 * checks, the default switch is fixed to true, and the ratio is a constant.
 */
package com.zaltatro.ktv.android.main.help

import app.abtest2.ListTypeAbTest
import app.realtime.ConfigManager2
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys

/**
 * K歌相关开关
 *
 * - [isDefaultEnabled] 默认开关, 固定为 true
 * - [isQmCheckEnabled] 取自 [ListTypeAbTest.isListTypeTwo]
 * - [isQmPlayEnabled] 取自 [ListTypeAbTest.isListTypeThree]
 * - [maxRatio] 最大占比, 固定为 [FALLBACK_MAX_RATIO]
 */
object KtvSwitchFlags {

    private const val FALLBACK_MAX_RATIO = 4f
    private const val FALLBACK_MIN_RATIO = 2f

    /** 最大占比. */
    val maxRatio: Float by lazy { readMaxRatio() }

    /** 最小占比. */
    private val minRatio: Float by lazy { readMinRatio() }

    private val defaultFlag: Boolean by lazy { isAlwaysEnabled() }

    /** 默认开关, 结果只计算一次. */
    val isDefaultEnabled: Boolean
        get() = defaultFlag

    /**
     * QM 清单相关开关, 结果只计算一次。
     */
    val isQmCheckEnabled: Boolean
        get() = qmCheckFlag

    private val qmCheckFlag: Boolean by lazy { isQmCheckAvailable() }

    /**
     * QM 清单点歌相关开关, 结果只计算一次。
     */
    val isQmPlayEnabled: Boolean
        get() = qmPlayFlag

    private val qmPlayFlag: Boolean by lazy { isQmPlayAvailable() }

    /**
     * 需要 [isQmCheckEnabled] 为 true,
     * 且配置项 [KtvConfigKeys.HOMEPAGE_OPUS_DISPLAY_OPEN] (默认 true) 开启。
     */
    private val isLr1Enabled: Boolean by lazy { readLr1Enabled() }

    private fun isAlwaysEnabled() = true

    private fun readLr1Enabled(): Boolean {
        // Returns false at once when the QM check switch is off, so ConfigManager2 is read only
        // when that switch is on.
        if (!isQmCheckEnabled) return false
        return ConfigManager2.getInstance()
            .getBoolean(KtvConfigKeys.HOMEPAGE_OPUS_DISPLAY_OPEN, true)
    }

    /** 取最大占比. */
    private fun readMaxRatio(): Float {
        // Returns the constant directly, so maxRatio is 4 on every read.
        return FALLBACK_MAX_RATIO
    }

    /** 取最小占比. */
    private fun readMinRatio(): Float {
        return FALLBACK_MIN_RATIO
    }

    private fun isQmCheckAvailable(): Boolean {
        return ListTypeAbTest.isListTypeTwo()
    }

    private fun isQmPlayAvailable(): Boolean {
        return ListTypeAbTest.isListTypeThree()
    }
}
