/*
 * Does nothing on receipt except log the context, intent and current process name. Its only other
 * effect is reporting its class name to AutoStartOriginTracer through onComponentStart each time
 * an instance is constructed.
 */
package com.zaltatro.framework.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.context2.AppState
import com.zaltatro.common.datacollect.AutoStartOriginTracer
import app.logging.Logger2

class LiftBroadcastReceiver : BroadcastReceiver() {

    init {
        val tracer = AutoStartOriginTracer.getInstance()
        tracer.onComponentStart(this::class.java.name)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val process = AppState.processName
        Logger2.info(TAG, "onReceive: $context  $intent $process")
    }

    companion object {
        private const val TAG = "LiftBroadcastReceiver"
    }
}
