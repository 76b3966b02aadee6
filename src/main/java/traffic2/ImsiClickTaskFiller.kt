/*
 * Tags a WidgetTraceTask with carrier codes derived from the cached IMSI identification of up to
 * two SIM slots. fillOperatorInfo reads ImsiCacheManager's result and passes each non-empty IMSI
 * through getOperatorCode, writing the first slot's code to svar1 and the second's to svar2. Both
 * methods first let SwordProxy take over when it is active and reports support.
 */
package traffic2

import android.text.TextUtils
import app.simInfo.ImsiCacheManager
import carrier.proxy.SimUtils
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.jalmerex.ImsiIdentifyResult
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object ImsiClickTaskFiller {
    private fun getOperatorCode(imsi: String): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(imsi, this, 187011467252757L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Checks run in the order Unicom, Telecom, Mobile, so the first SimUtils match decides the
        // code; no match gives "4".
        if (SimUtils.isUnicomImsi(imsi)) {
            return "2"
        } else if (SimUtils.isTelecomImsi(imsi)) {
            return "3"
        } else if (SimUtils.isMobileImsi(imsi)) {
            return "1"
        } else {
            return "4"
        }
    }

    fun fillOperatorInfo(clickTask: WidgetTraceTask): WidgetTraceTask {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(clickTask, this, 187007172285460L)
            if (result.isSupported) {
                return result.result as WidgetTraceTask
            }
        }
        val resultInfo: ImsiIdentifyResult? =
            ImsiCacheManager.getInstance().getImsiIdentifyResult()
        // With no result or both IMSIs empty, only svar1 is set and svar2 stays untouched.
        if (resultInfo == null || (TextUtils.isEmpty(resultInfo.imsi0) && TextUtils.isEmpty(
                resultInfo.imsi1
            ))
        ) {
            //如果检测不了运营商的话,算为其他运营商
            clickTask.setSvar1("4")
        } else {
            if (!TextUtils.isEmpty(resultInfo.imsi0)) {
                clickTask.setSvar1(getOperatorCode(resultInfo.imsi0))
            }
            if (!TextUtils.isEmpty(resultInfo.imsi1)) {
                clickTask.setSvar2(getOperatorCode(resultInfo.imsi1))
            }
        }
        return clickTask
    }
}
