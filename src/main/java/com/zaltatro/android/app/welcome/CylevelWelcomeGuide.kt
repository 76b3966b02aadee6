/*
 * Decides whether the welcome page shows and keeps the singer ids chosen there in CylevelPrefs
 * across launches. shouldShow combines a remote config switch, SystemUtils.isSpecialDevice, an
 * install check and a shown flag that markShown sets. saveSingerIds stores ids as a comma-joined
 * string that loadSingerIds parses back. resumeFlow uses the stored ids to register one login
 * receiver and to call PreferenceReporter.reportIfNeeded, both at once and on each login
 * broadcast. statusReceiver and flowRunning are volatile so other threads see their latest values.
 */
package com.zaltatro.android.app.welcome

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.realtime.ConfigManager2
import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.setting.operator.CylevelPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object CylevelWelcomeGuide {

    @Volatile
    private var statusReceiver: BroadcastReceiver? = null

    @Volatile
    private var flowRunning: Boolean = false

    @JvmStatic
    fun clearStoredSingerIds() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 52832393495052L).isSupported) {
            return
        }
        // The stored value then has length zero, which loadSingerIds reads as an empty list.
        // resumeFlow therefore skips its work until new ids are saved.
        CylevelPrefs.instance.putString("CYLEVEL_WELCOME_STORED_SINGER_IDS", "")
    }

    @JvmStatic
    fun resumeFlow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 52836688462349L).isSupported) {
            return
        }
        // Nothing happens without stored ids. With ids, reportIfNeeded is called now and again
        // from the receiver after a login broadcast.
        if (!loadSingerIds().isEmpty()) {
            registerLoginReceiver()
            PreferenceReporter.reportIfNeeded()
        }
    }

    private fun isNewInstall(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 52815213625864L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        val prefs = SettingPrefs.getInstance()
        // Either preference flag can mark a new install, but the package check below must also
        // agree.
        val isNewInstall = prefs.isNewInstall || prefs.isReallyNewInstallWithCheck
        if (!isNewInstall) {
            return false
        }
        return try {
            val context = AppState.getContext()
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            val firstInstallTime = info.firstInstallTime
            // True only when both times are set and equal, so the app has not been updated since
            // install. For example, install 1000 with last update 1000 passes, while last update
            // 2000 fails.
            firstInstallTime > 0 && firstInstallTime == info.lastUpdateTime
        } catch (ex: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("CylevelWelcome", "isNewInstall failed: $ex")
            }
            return false
        }
    }

    @JvmStatic
    fun setFlowRunning(running: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                running,
                null,
                52806623690766L
            ).isSupported
        ) {
            return
        }
        // A volatile write, so other threads read the new value without locking.
        flowRunning = running
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CylevelWelcome", "flowRunning=$running")
        }
    }

    @JvmStatic
    fun markShown() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 52819508593161L).isSupported) {
            return
        }
        // shouldShow reads this flag. Once it is set, the default switch no longer shows the page,
        // but switch 2 still does.
        CylevelPrefs.instance.putBoolean("CYLEVEL_WELCOME_SHOWN", true)
    }

    @JvmStatic
    @Synchronized
    fun registerLoginReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 52840983429646L).isSupported) {
            return
        }
        if (statusReceiver != null) {
            return
        }
        var localReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                        context,
                        intent,
                        this,
                        52789443821578L
                    ).isSupported
                ) {
                    return
                }
                if (intent?.action == "com.zaltatro.android.user_login_success") {
                    PreferenceReporter.reportIfNeeded()
                }
            }
        }
        // Stored inside the lock before registering, so the null check above sees it immediately.
        statusReceiver = localReceiver
        BroadcastUtils.registerLocalReceiver(localReceiver, IntentFilter("com.zaltatro.android.user_login_success"))
    }

    @JvmStatic
    fun shouldShow(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(null, 52810918658063L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        // Defaults to 1 when the key is absent, which selects the fresh-install path.
        val switchValue = ConfigManager2.getInstance().getInt(ConfigKey("listen.switchparam.cylevel.welcome_page"), 1)
        val isConnected = SystemUtils.isSpecialDevice()
        val isNewInstall = isNewInstall()
        val isShown = CylevelPrefs.instance.getBoolean("CYLEVEL_WELCOME_SHOWN", false)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CylevelWelcome", "shouldShow switch=$switchValue netOk=$isConnected newInstall=$isNewInstall shown=$isShown")
        }
        // Switch 0 turns the page off, 2 always shows it, anything else only on a fresh install
        if (switchValue == 0 || !isConnected) {
            // A false isSpecialDevice result blocks the page even when the switch is 2.
            return false
        }
        // Switch 2 ignores both the install check and the shown flag.
        if (switchValue == 2) {
            return true
        }
        // For example, switch 1 on a new install with shown false returns true, and the same call
        // after markShown returns false.
        if (!isNewInstall || isShown) {
            return false
        }
        return true
    }

    @JvmStatic
    fun saveSingerIds(ids: List<Long>) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                ids,
                null,
                52823803560458L
            ).isSupported
        ) {
            return
        }
        // Non-positive ids are dropped, so [5, 0, -3, 7] is stored as "5,7".
        val validIds = ids.filter { it > 0L }
        // An empty or all-invalid list leaves the previously stored ids in place rather than
        // clearing them.
        if (validIds.isEmpty()) {
            return
        }
        CylevelPrefs.instance
            .putString("CYLEVEL_WELCOME_STORED_SINGER_IDS", validIds.joinToString(","))
    }

    @JvmStatic
    fun loadSingerIds(): List<Long> {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(null, 52828098527755L)
            if (result.isSupported) {
                return (result.result as List<Long>)
            }
        }
        val id = CylevelPrefs.instance
            .getString("CYLEVEL_WELCOME_STORED_SINGER_IDS", null as String?)
        // A missing or zero-length value yields an empty list.
        return if (id == null || id.length == 0) {
            // Parts that do not parse and non-positive values are skipped, so " 5,x,-2,7" reads as
            // [5, 7].
            emptyList()
        } else id.split(",").mapNotNull { it.trim().toLongOrNull() }
            .filter { it > 0L }
    }
}
