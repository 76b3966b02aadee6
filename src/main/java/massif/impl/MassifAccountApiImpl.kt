/*
 * Forwards an account start-state change to EventBus as a toggle MessageEventInfo, logging the
 * call with its stack first when report logging is enabled.
 */
package massif.impl

import app.payload.MessageEventInfo
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.massif.api.IAccountApi
import de.greenrobot.event.EventBus

class MassifAccountApiImpl : IAccountApi {

    override fun onStartChanged(isStart: Boolean) {
        // When SwordSwitches.switches1 is set and the proxy reports isSupported, nothing is logged
        // or posted.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isStart, this, 45762877220366L).isSupported) return
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("MassifAccountImpl", "bindAccountSuccessNotify isStart=$isStart")
        }
        EventBus.getDefault().post(MessageEventInfo.ofToggle(isStart))
    }
}
