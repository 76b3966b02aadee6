/*
 * Gates widget logging behind a remote switch: both log methods forward to Logger2 only when the
 * switch is on, with heartbeat messages under a fixed tag.
 */
package com.zaltatro.android.appwidget

import android.content.ComponentName
import app.logging.Logger2
import app.realtime.ConfigManager2

object WidgetLogger {

    private val provider1 = ComponentName(
        "com.norratra.venus",
        "com.zaltatro.android.appwidget.heartbeat.KGHeartBeatAppWidgetProvider1"
    )

    private val provider2 = ComponentName(
        "com.norratra.venus",
        "com.zaltatro.android.appwidget.heartbeat.KGHeartBeatAppWidgetProvider2"
    )

    /**
     * Read on the first log call and cached without locking. An unset switch counts as on, and
     * later changes to it are ignored for the object's lifetime.
     */
    private val logEnabledLazy = lazy(LazyThreadSafetyMode.NONE) {
        val isOpen =
            ConfigManager2.getInstance().getBoolean(WidgetConfigKeys.getLogSwitchKey(), true)
        isOpen
    }

    @JvmStatic
    fun logWithTag(tag: String, message: String?, vararg args: Any) {
        if (isLogEnabled()) {
            Logger2.info(tag, message, *args)
        }
    }

    private fun isLogEnabled(): Boolean {
        return logEnabledLazy.value
    }

    @JvmStatic
    fun logHeartBeat(message: String?, vararg args: Any) {
        if (isLogEnabled()) {
            Logger2.info("Widget_HeartBeat2", message, *args)
        }

    }
}
