/*
 * Reports at most one daily-active-user event per type for app start, click and search, through
 * StarlinkReporter. The flags for each type live in a lazily built DauState. Click and search are
 * seeded from dates stored in a key-value store, so they stay set across restarts on the same day.
 * App start is never stored and starts false in each new process. If the app-start send throws,
 * pendingStartDau is set so that a later flushPendingStartApp call can retry it.
 */
package app.core2

import app.context2.AppState
import kotlin.lazy
import com.zaltatro.common.preferences.KeyValueStore
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent

import prefs.PreferencesProvider

import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DauReporter {

    /**
     * Both lazies build on first use, and stateLazy reads the store through prefsLazy. Stored
     * dates are therefore checked against today only once per process, so a process living past
     * midnight keeps the previous day's flags.
     */
    private val prefsLazy = lazy { createPrefs() }
    private val stateLazy = lazy { createState() }

    /**
     * Set only by a failed app-start send and cleared only by a successful flush.
     */
    @Volatile
    private var pendingStartDau = false

    private fun createPrefs(): KeyValueStore = PreferencesProvider.get("app-dau-cache")

    /**
     * startApp is always false here, so an app-start event is sent once per process, not once per
     * day.
     */
    private fun createState(): DauState = DauState(
        false,
        isToday(getPrefs().getString("startSearchDate", "")),
        isToday(getPrefs().getString("startPlayDate", "")),
        isToday(getPrefs().getString("startClickDate", ""))
    )

    private fun getPrefs(): KeyValueStore = prefsLazy.value

    private fun getTodayDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    private fun getDauState(): DauState = stateLazy.value

    /**
     * For example, stored "2024-05-01" matches only when today formats to that same yyyy-MM-dd
     * string. Null or empty input means never recorded.
     */
    private fun isToday(dateStr: String?): Boolean {
        if (dateStr.isNullOrEmpty()) return false
        return dateStr == getTodayDate()
    }

    private fun sendDauEvent(dauType: String) {
        val extObject = JSONObject()
        val canPostNotification = if (SystemUtils.canPostNotification(AppState.getContext())) {
            "1"
        } else {
            "0"
        }
        extObject.put("msg_accepted_status", canPostNotification)
        StarlinkReporter.report(
            StarlinkEvent.create("dau")
                .putField("type", dauType)
                .putField("ext_info", extObject.toString())
        )
    }

    /**
     * Synchronized so that concurrent flushes send the pending event only once. A second failure
     * leaves the flag set for the next flush.
     */
    @Synchronized
    fun flushPendingStartApp() {
        if (!pendingStartDau) return
        try {
            sendDauEvent("页面展示")
            pendingStartDau = false
        } catch (e: RuntimeException) {
            DebugLog.logErrorWithTrace("flushPendingStartAppDau sendDauEvent failed", e)
            KGUncaughtHandler.sendCrashToBugTree(e)
        }
    }

    fun onAppStart() {
        // The flag is set before sending, so a failed send is never retried from here, only
        // through flushPendingStartApp.
        if (!getDauState().startApp) {
            getDauState().startApp = true
            try {
                sendDauEvent("页面展示")
            } catch (e: RuntimeException) {
                pendingStartDau = true
                DebugLog.logErrorWithTrace("startApp sendDauEvent failed", e)
            }
        }
    }

    fun onClick() {
        if (!getDauState().startClick) {
            getDauState().startClick = true
            // The date is stored before sending and the send is not caught, so if it throws,
            // today's click is still counted as reported.
            getPrefs().putString("startClickDate", getTodayDate())
            sendDauEvent("点击")
        }
    }

    fun onSearch() {
        if (!getDauState().startSearch) {
            getDauState().startSearch = true
            getPrefs().putString("startSearchDate", getTodayDate())
            sendDauEvent("搜索")
        }
    }

    private class DauState(
        startApp: Boolean,
        startSearch: Boolean,
        startPlay: Boolean,
        startClick: Boolean
    ) {
        var startApp: Boolean = startApp
        var startSearch: Boolean = startSearch
        var startPlay: Boolean = startPlay
        var startClick: Boolean = startClick
    }
}
