package app.ktv.speed

import android.content.Context
import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import org.json.JSONObject

/**
 * The ktv download speed check's settings, read from the "ktv.download.speed_config" JSON
 * (enable, interval_seconds, min_speed_kb, dialog_interval_hours, auto_dismiss_ms) and the FAQ
 * url; the check is off unless the config turns it on. The slow-download dialog shows at most once
 * per dialog interval.
 */
object SpeedCheckConfig {
    private const val PREFS = "ktv_speed_check"
    private const val KEY_DIALOG_SHOWN_TIME = "dialog_shown_time"

    private fun config(): JSONObject {
        val json = ConfigManager2.getInstance().getString(KtvConfigKeys.downloadSpeedConfig)
        return try {
            if (json.isNullOrEmpty()) JSONObject() else JSONObject(json)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    fun isEnabled(): Boolean = config().optInt("enable", 0) == 1

    fun getIntervalSeconds(): Int = config().optInt("interval_seconds", 5).coerceAtLeast(1)

    fun getMinSpeedKb(): Int = config().optInt("min_speed_kb", 20)

    fun getAutoDismissDelay(): Long = config().optLong("auto_dismiss_ms", 5000L)

    fun getHelpUrl(): String = ConfigManager2.getInstance().getString(KtvConfigKeys.downloadSpeedFaqUrl) ?: ""

    fun isDialogAllowed(): Boolean {
        val intervalMs = config().optLong("dialog_interval_hours", 24L) * 3600_000L
        val lastShown = prefs().getLong(KEY_DIALOG_SHOWN_TIME, 0L)
        return System.currentTimeMillis() - lastShown >= intervalMs
    }

    fun markDialogShown() {
        prefs().edit().putLong(KEY_DIALOG_SHOWN_TIME, System.currentTimeMillis()).apply()
    }

    private fun prefs() = AppState.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
