/*
 * Models cache recommendation requests as a closed hierarchy. Every request carries a play mode,
 * and the two richer variants add a model name or a mode id. Each property getter returns the
 * stored backing field, unless SwordSwitches.switches2 is set and SwordProxy reports the call as
 * supported, in which case the proxied value is returned.
 */
package com.norratra.cylevel.offlinecache.recommend

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

sealed class RecommendRequest(playMode: Int) {

    val playMode: Int = playMode
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 190215512903191L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return field
        }

    /**
     * Variant that selects recommendations by play mode alone, with no extra key.
     */
    class PlayModeRequest(
            playMode: Int
    ) : RecommendRequest(playMode)

    /**
     * Adds a model name to the play mode; the getter below follows the same proxy-then-field
     * order.
     */
    class ModelNameRequest(
            playMode: Int,
            modelName: String
    ) : RecommendRequest(playMode) {

        val modelName: String = modelName
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 190825398268437L)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return field
            }
    }

    class ModeIdRequest(
            playMode: Int,
            modeId: String
    ) : RecommendRequest(playMode) {

        val modeId: String = modeId
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 190919887550483L)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return field
            }
    }
}
