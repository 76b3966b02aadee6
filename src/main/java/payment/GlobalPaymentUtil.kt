/*
 * Answers questions about the ObleVelAll state and reads it from a different source depending on
 * the process. The foreground process asks ObleVelAllManager, while other processes read
 * ObleVelPlayerManager or VipFeeCommonPreference. Each method first lets SwordProxy supply the
 * result when SwordSwitches.switches2 is set and the proxy reports it as supported.
 */
package payment

import app.context2.AppState
import app.belrivik.lormetec.VipFeeCommonPreference
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import braleren.ObleVelPlayerManager
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

object GlobalPaymentUtil {

    @JvmStatic
    fun getObleVelAllTime(): Long {

        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(null, 154193621655060L).takeIf { it.isSupported }
                ?.let {
                    return it.result as Long
                }
        }

        // Expire time is stored in seconds, and this returns milliseconds, e.g. 1,000 s becomes
        // 1,000,000. The foreground process reads ObleVelAllManager; other processes read
        // ObleVelPlayerManager.
        return (if (AppState.isForeProcess()) {
            ObleVelAllManager.getExpireTime()
        } else {
            ObleVelPlayerManager.getInstance().obleVelAllExpireTime
        }) * 1000
    }


    /**
     * Returns true while the server time, in seconds, is before the expire time read for this
     * process.
     */
    fun hasObleVelAllTime(): Boolean {

        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 154189326687763L).takeIf { it.isSupported }
                ?.let {
                    return it.result as Boolean
                }
        }

        // Here the expire time stays in seconds, unlike in getObleVelAllTime, so it can be
        // compared directly with the converted server time.
        val time = if (AppState.isForeProcess()) {
            ObleVelAllManager.getExpireTime()
        } else {
            ObleVelPlayerManager.getInstance().obleVelAllExpireTime
        }
        // For example, a server time of 1,700,000,500 ms becomes 1,700,000 s, and with an expire
        // time of 1,700,001 s the result is true.
        val current = TimeUnit.MILLISECONDS.toSeconds(SystemUtils.getServerTime())
        // The comparison is strict, so at exactly the expire second the time counts as used up.
        val hasObleVelAllTime = current < time
        // The line with its call stack is logged only when both anyLogEnabled and extraLogEnabled
        // are set.
        if (DebugLog.anyLogEnabled && DebugLog.extraLogEnabled) {
            DebugLog.logInfoWithStack("GlobalPaymentUtilLog", "${if(AppState.isForeProcess())"isForeProcess" else "isSupportProcess"}, hasObleVelAllTime:$hasObleVelAllTime")
        }
        return hasObleVelAllTime
    }


    fun isObleVelAllMode(): Boolean {

        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 154185031720466L).takeIf { it.isSupported }
                ?.let {
                    return it.result as Boolean
                }
        }
        // The foreground process asks ObleVelAllManager; other processes read the status stored
        // in VipFeeCommonPreference.
        if(AppState.isForeProcess()){
            val isObleVelAllMode = ObleVelAllManager.isRewardAdObleVel(true)
            if (DebugLog.anyLogEnabled && DebugLog.extraLogEnabled) {
                DebugLog.logInfoWithStack("GlobalPaymentUtilLog", "isForeProcess isObleVelAllMode:$isObleVelAllMode")
            }
            return isObleVelAllMode
        } else {
            val isObleVelAllMode = VipFeeCommonPreference.getInstance().obleVelAllModeStatus
            if (DebugLog.anyLogEnabled && DebugLog.extraLogEnabled) {
                DebugLog.logInfoWithStack("GlobalPaymentUtilLog", "isSupportProcess isObleVelAllMode:$isObleVelAllMode")
            }
            return isObleVelAllMode
        }
    }

}
