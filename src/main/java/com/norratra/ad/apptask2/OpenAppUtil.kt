/*
 * Launches an installed app by package name and times how long the user stays in it, so a reward
 * decision can be reported to AppOpenCallback. launch binds a LifecycleBinder first and then calls
 * startAppByPkg. onBackground stamps the time, and the next onForeground compares the elapsed time
 * with intervalThreshold and calls onReward once. After that it clears the threshold, timestamp
 * and listener and releases the monitor. A zero intervalThreshold switches measuring off.
 * startAppByPkg picks between opening a prompt URL, reporting a prompt-index click and using the
 * package's launch intent, and reportAmsClick passes clicks to TangramAdManager.
 */
package com.norratra.ad.apptask2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.norratra.ad.cache3.IntegerLogUtil
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.hybridcache.DebugLogger
import com.norratra.ad.landingpage.AppStateListener
import com.norratra.ad.landingpage.LifecycleBinder
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.DeviceInfo2

class OpenAppUtil constructor(
    private val packageName: String,
    private var intervalThreshold: Long,
    private var listener: AppOpenCallback?,
    private val posId: String?,
    private val amsExt: String?
) {

    /**
     * The callbacks read and write backgroundTime and intervalThreshold, which the rest of the
     * class also shares.
     */
    private val foregroundMonitor: LifecycleBinder = LifecycleBinder(object : AppStateListener {
        override fun onForeground() {
            DebugLogger.logLong(StringBuilder("onForeGround ").append(intervalThreshold).append(' '), backgroundTime, "OpenAppUtil")
            // Needs both a nonzero threshold and a recorded background time, so a foreground event
            // with no background before it does nothing. Example: background at 10000, foreground
            // at 15000 and threshold 3000 give an interval of 5000, so onReward(true, 5000). An
            // interval exactly equal to the threshold reports false.
            if (intervalThreshold != 0L && backgroundTime != 0L && packageName.isNotEmpty()) {
                val interval = System.currentTimeMillis() - backgroundTime
                CoreLog.i("OpenAppUtil", "interval: $interval")
                if (interval > intervalThreshold) {
                    listener?.onReward(true, interval)
                } else {
                    listener?.onReward(false, interval)
                }
                // Zeroing these values makes the reward one-shot, because later foreground events
                // fail the nonzero check above.
                intervalThreshold = 0L
                backgroundTime = 0L
                // A failure while releasing the monitor is only logged.
                try {
                    listener = null
                    foregroundMonitor.release()
                } catch (e: Throwable) {
                    CoreLog.e("OpenAppUtil", "destroy error", e)
                }
            }
        }

        override fun onBackground() {
            DebugLogger.logLong(StringBuilder("onBackGround "), intervalThreshold, "OpenAppUtil")
            // Each background event overwrites the stamp, so the interval runs from the last time
            // the app went to the background.
            if (intervalThreshold != 0L) {
                backgroundTime = System.currentTimeMillis()
            }
        }
    })

    private var backgroundTime: Long = 0

    /**
     * Returns true while the monitor stays bound and waits for the return to foreground. If the
     * launch fails, zeroing the threshold and releasing the monitor ensure no reward fires. If an
     * exception is thrown, only the monitor is released.
     */
    fun launch(extra: Map<String, Any>?): Boolean {
        return try {
            foregroundMonitor.bind(isJumpPackage(packageName))
            if (startAppByPkg(packageName, AdSdkCore.getContext(), posId, amsExt, extra)) {
                return true
            }
            intervalThreshold = 0L
            foregroundMonitor.release()
            false
        } catch (e: Throwable) {
            foregroundMonitor.release()
            false
        }
    }

    companion object {
        /**
         * Returns false for an empty or uninstalled package. The as? casts treat a value of the
         * wrong type as absent; for example, a Long promptIndex reads as null.
         */
        fun startAppByPkg(pkg: String, context: Context, posId: String?, amsExt: String?, extra: Map<String, Any>?): Boolean {
            if (TextUtils.isEmpty(pkg)) {
                return false
            }
            if (!DeviceInfo2.isInstalled(context, pkg)) {
                return false
            }
            return try {
                val promptIndex = extra?.get("promptIndex") as? Int
                val promptUrl = extra?.get("promptUrl") as? String
                CoreLog.i(
                    "OpenAppUtil",
                    "startAppByPkg promptIndex: $promptIndex promptUrl: $promptUrl"
                )

                // A non-empty promptUrl takes priority over promptIndex and the launch intent.
                if (!promptUrl.isNullOrEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(promptUrl)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    reportAmsClick(posId, amsExt, context, "report", null)
                } else if (promptIndex != null && promptIndex >= 1) {
                    reportAmsClick(posId, amsExt, context, "click", promptIndex)
                } else {
                    val launchIntent = context.packageManager.getLaunchIntentForPackage(pkg)
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(launchIntent)
                        reportAmsClick(posId, amsExt, context, "report", null)
                    } else {
                        CoreLog.i(
                            "OpenAppUtil",
                            "[startApp] getLaunchIntentForPackage($pkg) is null"
                        )
                        // With no launch intent, the result comes from fallbackLaunch and no click
                        // is reported.
                        return DeviceInfo2.fallbackLaunch(context, pkg)
                    }
                }
                true
            } catch (e: Throwable) {
                CoreLog.e("OpenAppUtil", "startApp error", e)
                false
            }
        }

        private fun reportAmsClick(posId: String?, amsExt: String?, context: Context, type: String, promptIndex: Int?) {
            IntegerLogUtil.appendAndLog(
                StringBuilder("reportAmsClick ").append(amsExt).append(' ').append(type).append(' '),
                promptIndex,
                "OpenAppUtil"
            )
            // The log line is written first, and then nothing is reported unless both posId and
            // amsExt are non-empty.
            if (posId == null || posId.isEmpty()) {
                return
            }
            if (amsExt == null || amsExt.isEmpty()) {
                return
            }
            val amsParams = TangramAdActionParams()
            if (type == "report") {
                amsParams.actionClickType = 1
            } else if (type == "click" && promptIndex != null) {
                // If setting promptIndex throws NoClassDefFoundError, the error is logged and the
                // click is still sent without the index.
                try {
                    amsParams.promptIndex = promptIndex
                } catch (e: NoClassDefFoundError) {
                    CoreLog.e("OpenAppUtil", "promptIndex not found:", e)
                }
            }
            // A new, unattached View built from the context is passed as the clicked view.
            val view = View(context)
            TangramAdManager.getInstance().adActionTrigger.doClick(posId, amsExt, view, amsParams)
            CoreLog.i("OpenAppUtil", "startAppByPkg $type ams ")
        }

        private fun isJumpPackage(packageName: String?): Boolean {
            // The config is split on "|" and matched exactly, without trimming. For example, "a|b"
            // matches "b" but "a | b" does not. A null config gives false.
            val conf = TMEConfig.jumpOptPackageList?.split("|")
            val result = conf?.contains(packageName) ?: false
            StringBoolLogUtil.logStringBoolean("optJump: ", result, "OpenAppUtil")
            return result
        }
    }
}
