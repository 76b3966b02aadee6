/*
 * Holds one cached switch, isErrPlayApmReportNoTry, computed from a remote percent on first read
 * and kept for the life of the process.
 */
package com.zaltatro.shortvideo.config

import app.context2.AppState
import app.realtime.ConfigManager2
import kotlin.lazy
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil
import com.zaltatro.common.utils.DebugLog

object SvMvCommConfig {

    private const val DEF_100_PERCENT = 100.0f
    private const val DEF_10_PERCENT = 10.0f

    private val isErrPlayApmReportNoTryDelegate: Boolean by lazy Function@ {
        // Default 10 (DEF_10_PERCENT) is passed straight to isHitPercent.
        val percent = ConfigManager2.getInstance().getFloat(SVConfigKeys.listen_switchparam_sv_cc_errplay_apm_no_try,DEF_10_PERCENT)
        val isPickup = PlaybackSupportUtil.isHitPercent(percent)
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebug(": isErrPlayApmReportNoTry ,percent = $percent ,isPickup = $isPickup")
        }
        // A debug build with report logging enabled forces true regardless of the pick.
        return@Function isPickup || ((AppState.debugBuild && DebugLog.getReportLogEnabled()))
    }

    @JvmStatic
    val isErrPlayApmReportNoTry: Boolean get() {
        return isErrPlayApmReportNoTryDelegate
    }

}
