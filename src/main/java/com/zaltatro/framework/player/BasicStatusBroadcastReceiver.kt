/*
 * Answers any incoming broadcast, whatever its action or extras, by logging it with the current
 * process name. It then sends a status broadcast whose agreed_privacy extra is 1 when
 * PrivacyHelper reports agreement and 0 otherwise. Constructing the receiver also reports its
 * class name to AutoStartOriginTracer.
 */
package com.zaltatro.framework.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.context2.AppState
import com.zaltatro.common.datacollect.AutoStartOriginTracer
import app.privacy2.PrivacyHelper
import app.logging.Logger2

class BasicStatusBroadcastReceiver : BroadcastReceiver() {

    init {
        AutoStartOriginTracer.getInstance().onServiceStart(this::class.java.name)
    }

    /**
     * 发送当前状态
     */
    private fun sendBasicStatus() {
        val intent = Intent("com.zaltatro.android.action.basic.status").apply {
            putExtra("agreed_privacy", if (PrivacyHelper.isAgreed()) 1 else 0)
        }
        // Only receivers holding the given permission get this broadcast.
        AppState.getContext().sendBroadcast(intent, "com.zaltatro.android.permission.ACCESS_BROADCAST")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val process = AppState.processName

        Logger2.info(TAG, "onReceive: $context  $intent $process")

        sendBasicStatus()

    }

    companion object {
        private const val TAG="BasicStatusBroadcastReceiver"
    }
}
