/*
 * Turns the local login and logout broadcasts into the StateCollectModel "login" state, 1 for
 * success and 2 for logout, and logs each in debug builds. LoginStateReport registers it for
 * exactly these two actions.
 */
package com.zaltatro.common.useraccount

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.zaltatro.common.datacollect.StateCollectModel
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class LoginStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // When the proxy handles the broadcast, no state is collected.
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy2Arg(context, intent, this, 184795264095249L).isSupported
        ) {
            return
        }
        // A null intent, or any other action, matches no branch and is ignored.
        when (intent?.action) {
            "com.zaltatro.android.user_login_success" -> {
                if (DebugLog.isDebug) {
                    Log.d("LoginStateReport", "LOGIN_SUCCESS")
                }
                StateCollectModel.getInstance().collectState("login", 1)
            }

            "com.zaltatro.android.user_logout" -> {
                if (DebugLog.isDebug) {
                    Log.d("LoginStateReport", "LOGOUT")
                }
                StateCollectModel.getInstance().collectState("login", 2)
            }
        }
    }
}
