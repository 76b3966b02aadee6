/*
 * Loads a JSON quality-check config once from ConfigManager2 and derives two things from it:
 * whether the feature is on, and the RMS parameters handed to PlayController. The config getter
 * parses and caches the Config. rMSEnableStruct and isEnabled call it first so the cached instance
 * is non-null before they read it. Both compare PlayConfigUtil's mid-hundred result with isOpen in
 * the same way, so they agree. Every accessor first offers the call to SwordProxy while
 * SwordSwitches.switches2 is set, and returns the proxy's result instead when it reports
 * isSupported.
 */
package com.zaltatro.framework.service.ipc.util

import app.degrade.PlayConfigUtil
import app.realtime.ConfigManager2
import com.google.gson.Gson
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.player.kugouplayer.PlayController
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 播放器质量配置
 */
object PlayerQualityConfig {
    /**
     * Holds the parsed or default Config after the first read of config; it is never reset, so
     * later changes to the stored JSON are not picked up while this object lives.
     */
    private var cachedConfig: Config? = null

    val config: Config
        get() {
            // When switches2 is non-null and the proxy reports isSupported, its result replaces
            // all of the loading below, and cachedConfig is left untouched.
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 166842300530197L)
                if (result.isSupported) {
                    return result.result as Config
                }
            }
            if (cachedConfig == null) {
                try {
                    // An empty string yields null here, and a malformed one makes Gson throw,
                    // which is logged below; both cases fall through to the default Config.
                    val json = ConfigManager2.getInstance().getString(CommonConfigKeys.playCheckSongQuality)
                    cachedConfig =
                            if (!StringUtils2.isEmpty(json)) Gson().fromJson(json, Config::class.java)
                            else null
                } catch (e: Exception) {
                    DebugLog.logThrowable(e)
                }
            }
            // Guarantees a non-null result: with no usable JSON every field keeps its initializer
            // default, such as isOpen 0 and rmsBlockSize 2048.
            if (cachedConfig == null) cachedConfig = Config()
            return cachedConfig!!
        }

    val rMSEnableStruct: PlayController.RMSEnableStruct
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 166838005562900L)
                if (result.isSupported) {
                    return result.result as PlayController.RMSEnableStruct
                }
            }
            // Read only for its side effect of filling cachedConfig, which the !! accesses below
            // depend on; without it the first call could throw.
            val config = config
            // The feature is enabled when the mid-hundred result is below isOpen: with isOpen 30,
            // a result of 12 gives true and 30 gives false, while the default isOpen 0 gives false
            // for any result of 0 or more.
            val open = PlayConfigUtil.instance.getMidHundredResult() < cachedConfig!!.isOpen
            // Arguments are positional, so reordering blockSize, db, percent and fallDb here would
            // hand each value to a different struct parameter.
            return PlayController.RMSEnableStruct(
                open,
                cachedConfig!!.rmsBlockSize,
                cachedConfig!!.rmsDb,
                cachedConfig!!.rmsPercent,
                cachedConfig!!.rmsFallDb
            )
        }

    val isEnabled: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 166833710595603L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            val config = config
            // Uses the same comparison as rMSEnableStruct, recomputed on every call rather than
            // cached.
            return PlayConfigUtil.instance.getMidHundredResult() < cachedConfig!!.isOpen
        }

    /**
     * Gson fills these fields by reflection after calling the no-argument constructor, so any key
     * missing from the JSON keeps the initializer default shown here, and the custom setters are
     * not run during parsing.
     */
    class Config : PtcBaseEntity {
        /**
         * Each getter and setter below follows one pattern: a supported proxy result replaces the
         * stored value on read, and on write it makes the setter return without storing the new
         * value.
         */
        var isOpen = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166752106215952L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166756401183249L).isSupported) {
                    return
                }
                field = value
            }
        var loudCount = 5
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166760696150546L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166764991117843L).isSupported) {
                    return
                }
                field = value
            }
        var loudInterval = 4.0f
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166769286085140L)
                    if (result.isSupported) {
                        return result.result as Float
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166773581052437L).isSupported) {
                    return
                }
                field = value
            }
        var rmsBlockSize = 2048
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166777876019734L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166782170987031L).isSupported) {
                    return
                }
                field = value
            }
        var rmsDb = 5.0f
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166786465954832L)
                    if (result.isSupported) {
                        return result.result as Float
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166790760922129L).isSupported) {
                    return
                }
                field = value
            }
        var rmsPercent = 0.1f
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166795055889426L)
                    if (result.isSupported) {
                        return result.result as Float
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166799350856723L).isSupported) {
                    return
                }
                field = value
            }
        var rmsFallDb = 40f
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166803645824020L)
                    if (result.isSupported) {
                        return result.result as Float
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166807940791317L).isSupported) {
                    return
                }
                field = value
            }
    }
}
