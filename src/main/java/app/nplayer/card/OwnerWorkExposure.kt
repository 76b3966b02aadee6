/*
 * Tracks, per signed-in user, when creator data was last requested at startup and when owner work
 * was last exposed, storing both timestamps in a private SharedPreferences file. Intervals are
 * read from remote config on every call. A caller checks isStartupRequestDue or
 * isWithinExposureWindow, then records the event with the matching save method, so the next check
 * measures from that time.
 */
package app.nplayer.card

import android.content.Context
import android.content.SharedPreferences
import app.context2.AppState
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import math.MathUtils2
import com.zaltatro.common.config.ConfigKey
import java.util.concurrent.TimeUnit

object OwnerWorkExposure {

    private fun getPrefs(): SharedPreferences {
        return AppState.getContext()
            .getSharedPreferences("nplayer_owner_work_release_exposure", Context.MODE_PRIVATE)
    }

    /**
     * Prefixing each key with the user id keeps one account's timestamps from gating another
     * account's checks.
     */
    private fun accountScopedKey(key: String): String {
        return "${CommonEnvManager.getUserIdFromSettings()}_$key"
    }

    fun isStartupRequestDue(now: Long = System.currentTimeMillis()): Boolean {
        val startupIntervalMs = ConfigManager2.getInstance().getLong(
            ConfigKey("listen.params.cylevel.creator_startup_ms"),
            0L
        )
        if (startupIntervalMs <= 0L) return true
        val lastStartupTime = getPrefs().getLong(accountScopedKey("last_startup_request_time"), 0L)
        // A missing time reads as 0, so the first request is due. With an interval of 60000 and a
        // last time of 100000, now 150000 is not due but 160000 is.
        return lastStartupTime <= 0L || now - lastStartupTime >= startupIntervalMs
    }

    fun getStaleDurationMs(): Long {
        return MathUtils2.atLeast(
            ConfigManager2.getInstance().getLong(
                ConfigKey("listen.params.cylevel.creator_stale_ms"),
                300000L
            ),
            0L
        )
    }

    fun isWithinExposureWindow(now: Long = System.currentTimeMillis()): Boolean {
        val defaultExposureWindowMs = TimeUnit.HOURS.toMillis(24L)
        val expoWindowMs = ConfigManager2.getInstance().getLong(
            ConfigKey("listen.params.cylevel.creator_expose_ms"),
            defaultExposureWindowMs
        )
        // Unlike the startup check, a non-positive window means the user is never inside the
        // window.
        if (expoWindowMs <= 0L) return false
        val lastExposureTime = getPrefs().getLong(accountScopedKey("last_exposure_time"), 0L)
        return lastExposureTime > 0L && now - lastExposureTime < expoWindowMs
    }

    fun saveStartupRequestTime(now: Long = System.currentTimeMillis()) {
        getPrefs().edit().putLong(accountScopedKey("last_startup_request_time"), now).apply()
    }

    fun saveExposureTime(now: Long = System.currentTimeMillis()) {
        getPrefs().edit().putLong(accountScopedKey("last_exposure_time"), now).apply()
    }
}
