/*
 * Loads the song-cut JSON config once from ConfigManager2 and decides from it whether the feature
 * is on. config parses and caches the Config, falling back to defaults when the string is empty or
 * fails to parse. isEnabled forces that load, compares PlayConfigUtil's mid-hundred result with
 * isOpen and caches the answer. Each accessor first lets SwordProxy supply the result when
 * SwordSwitches.switches2 is set.
 */
package com.zaltatro.framework.service.ipc.util

import app.degrade.PlayConfigUtil
import app.realtime.ConfigManager2
import com.google.gson.Gson
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object SongCutConfig {
    private var cachedConfig: Config? = null
    val isEnabled: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 166825120661009L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Once computed, the answer is fixed for the life of this object, even if isOpen or
            // the mid-hundred result later changes.
            if (cachedEnabled != null) return cachedEnabled!!
            // Evaluated only for its side effect of filling cachedConfig, which the !! on the
            // following lines requires.
            if (cachedConfig == null) config
            val midHundredResult = PlayConfigUtil.instance.getMidHundredResult()
            // With isOpen 50, a result of 49 enables the feature and 50 does not; the default
            // isOpen 0 disables it for any result of 0 or more.
            val enabled = midHundredResult < cachedConfig!!.isOpen
            cachedEnabled = enabled
            return enabled
        }
    /**
     * Null means not yet computed; Boolean? is used so that a cached false can be told apart from
     * no value.
     */
    private var cachedEnabled: Boolean? = null

    val config: Config
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 166829415628306L)
                if (result.isSupported) {
                    return result.result as Config
                }
            }
            if (cachedConfig == null) {
                try {
                    // An empty string gives null and a parse failure is logged, so both reach the
                    // default Config below.
                    val json = ConfigManager2.getInstance().getString(CommonConfigKeys.playCheckSongInvalidCut)
                    cachedConfig =
                            if (!StringUtils2.isEmpty(json)) {
                                Gson().fromJson(json, Config::class.java)
                            } else {
                                null
                            }
                } catch (e: Exception) {
                    DebugLog.logThrowable(e)
                }
            }
            // Never returns null: without usable JSON the defaults apply, with isOpen 0,
            // errorCount 5 and both percent fields 80.
            if (cachedConfig == null) cachedConfig = Config()
            return cachedConfig!!
        }

    /**
     * Gson creates this through its no-argument constructor and writes the fields directly, so
     * keys absent from the JSON keep these defaults and the proxy checks in the setters are
     * skipped during parsing.
     */
    class Config : PtcBaseEntity {
        var isOpen = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166524472945683L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166528767912980L).isSupported) {
                    return
                }
                field = value
            }
        var errorCount = 5
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166533062880277L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166537357847574L).isSupported) {
                    return
                }
                field = value
            }
        var eofPtsPercent = 80
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166541652814871L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166545947782672L).isSupported) {
                    return
                }
                field = value
            }
        var eofPosPercent = 80
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 166550242749969L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 166554537717266L).isSupported) {
                    return
                }
                field = value
            }
    }
}
