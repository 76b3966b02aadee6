/*
 * Receives Honor push callbacks and forwards each new push token to
 * HonorPushManager.reportPushToken; received data messages get no handling past the first check.
 * Each callback first calls SwordProxy while SwordSwitches.switches2 is set, and returns if that
 * call reports isSupported.
 */
package com.zaltatro.common.push.honor

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import honor.push.HonorPushManager

class HonorMsgService : HonorMessageService() {
    override fun onNewToken(pushToken: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(pushToken, this, 181466664391186L).isSupported) return
        HonorPushManager.reportPushToken(pushToken)
    }

    override fun onMessageReceived(msg: HonorPushDataMsg) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(msg, this, 181470959358483L).isSupported) return

    }
}
