/*
 * Collects the user's login state in two ways. register() subscribes a LoginStateReceiver to local
 * login and logout broadcasts, and it also schedules a one-time snapshot of
 * CommonEnvManager.isLoggedIn() 40 seconds later on the main thread. Both paths report the "login"
 * key with the same 1 and 2 codes.
 */
package com.zaltatro.common.useraccount

import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log

import app.context2.AppState
import app.broadcast.BroadcastUtils
import app.user.CommonEnvManager

import com.zaltatro.common.datacollect.StateCollectModel
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class LoginStateReport {
    /**
     * One receiver per instance, created eagerly so register() can hand it to
     * BroadcastUtils.registerLocalReceiver.
     */
    private val mReceiver: LoginStateReceiver = LoginStateReceiver()

    private fun scheduleInitialState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 183906205851666L).isSupported) {
            return
        }
        // A main-looper Handler runs the snapshot on the main thread after 40000 ms, that is 40 s.
        Handler(Looper.getMainLooper()).postDelayed({
            reportInitialState()
        }, 40000L)
    }

    fun register() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 183901910884369L).isSupported) {
            return
        }
        // The filter lists the same two actions that LoginStateReceiver switches on.
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.user_login_success")
        filter.addAction("com.zaltatro.android.user_logout")

        BroadcastUtils.registerLocalReceiver(mReceiver, filter)
        scheduleInitialState()
    }

    companion object {
        fun isLoggedIn(): Boolean {
            if (SwordSwitches.switches2 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 184206853566992L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Boolean
                }
            }
            return AppState.isForeProcess()
        }

        /**
         * Lives in the companion, so the proxy call passes null instead of an instance.
         */
        private fun reportInitialState() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 183910500818963L).isSupported) {
                return
            }
            // 1: logged in, 2: logged out
            val state = if (CommonEnvManager.isLoggedIn()) 1 else 2
            if (DebugLog.isDebug) {
                Log.d("LoginStateReport", "setInitialState: " + state)
            }
            StateCollectModel.getInstance().collectState("login", state)
        }
    }
}
