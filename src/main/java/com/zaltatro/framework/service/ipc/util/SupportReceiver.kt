/*
 * Broadcast receiver that, once registered through BroadcastUtils, forwards data-collector update
 * intents to DataCollectorHelper; callers must pair register and unregister. Each method returns
 * early when SwordProxy reports the call as supported.
 */
package com.zaltatro.framework.service.ipc.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.ixvanex.datacollect.DataCollectorHelper
import app.broadcast.BroadcastUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SupportReceiver : BroadcastReceiver() {
    private val intentFilter = IntentFilter()

    init {
        // The same action string is matched in onReceive, so both must change together.
        intentFilter.addAction("ACTION_DATA_COLLECTOR_INFO_UPDATE")
    }

    fun unregister() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 166816530725911L).isSupported) {
            return
        }
        BroadcastUtils.unregisterReceiver(this)
    }

    fun register() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 166812235758614L).isSupported) {
            return
        }
        BroadcastUtils.registerAllReceivers(this, intentFilter)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, intent, this, 166820825693712L).isSupported) {
            return
        }
        // A null intent or any other action is ignored through the safe call.
        if ("ACTION_DATA_COLLECTOR_INFO_UPDATE" == intent?.action) {
            DataCollectorHelper.handleUpdateIntent(intent)
        }
    }
}
