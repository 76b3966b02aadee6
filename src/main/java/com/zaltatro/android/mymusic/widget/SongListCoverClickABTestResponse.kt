/*
 * Handles one A/B-test key. It reports the key, copies two integer switches from the experiment
 * parameters into the default SpUtils store, and removes them again on reset. A response without a
 * parameter map stores nothing and skips the play-guide probe. Each method returns early when the
 * proxy handles the call, and in that case getAbKey returns the proxy's result.
 */
package com.zaltatro.android.mymusic.widget

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.app.abtest.response.TmeABTestResponse
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.moduleplugin.ModulePluginSupport
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SpUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.guide.PlayGuideProbe

@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
class SongListCoverClickABTestResponse : TmeABTestResponse, INoProguard {

    companion object {
        const val KEY = "TMEAB0songlist0insertplay"

        const val KEY_SONG_LIST_INSERT_PLAY = "KEY_INSERT_PLAY"
        const val KEY_SONG_LIST_MULTI_INSERT_PLAY = "KEY_MULTI_INSERT_PLAY"
    }

    override fun getAbKey(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 157500746522134L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        return KEY
    }

    /**
     * Removes both stored switches so no value from an earlier response remains.
     */
    override fun onResetDefault() {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 157509336457232L)
            if (proxyResult.isSupported) {
                return
            }
        }

        SpUtils.getDefault().remove(KEY_SONG_LIST_INSERT_PLAY)
        SpUtils.getDefault().remove(KEY_SONG_LIST_MULTI_INSERT_PLAY)
    }

    override fun onResponse(value: TmeABTestEntity.AbTestParams) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(value, this, 157505041489431L)
            if (proxyResult.isSupported) {
                return
            }
        }

        // Logs the raw parameters under the key before any parsing.
        DebugLog.logErrorPair(KEY, value.toString())
        val jsonObject = value.getMapParams()
        if (jsonObject != null) {
            // A missing field is stored as 0 rather than skipped, so a partial response overwrites
            // an earlier value; for example, params with only songlist_insertplay=1 store 1 and 0.
            SpUtils.getDefault().putInt(KEY_SONG_LIST_INSERT_PLAY, jsonObject.optInt("songlist_insertplay", 0))
            SpUtils.getDefault().putInt(KEY_SONG_LIST_MULTI_INSERT_PLAY, jsonObject.optInt("songlist_multi_insert", 0))
            // Called only after both values are stored, and never when the map is null.
            PlayGuideProbe.probeSwitch()
        }
    }
}
