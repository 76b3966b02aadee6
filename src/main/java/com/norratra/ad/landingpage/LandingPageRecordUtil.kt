/*
 * Tracks a single landing-page visit opened from an ad click and reports when it opens and when it
 * finishes to a RewardToastTask. startJumpLandingPage resets the shared fields, registers
 * LandingPageLifecycleCallback with AppStateManager and posts a 100 ms fallback that marks the
 * page open; JumpClickCallback marks it open on success and releases the record on failure. The
 * finish is reported as action 2 by whichever path first moves landingPageStatus from 1 to 2: an
 * expTime key from the custom callback, destruction or a finishing pause of the remembered
 * activity, a foreground return for type-2 pages, or a resume that was deferred. Every finish path
 * then calls releaseLandingPageRecord, which unregisters the listeners and clears the per-visit
 * fields. All state lives in this object, so only one visit can be tracked at a time.
 */
package com.norratra.ad.landingpage

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.qq.e.tg.tangram.action.TangramClickResult
import com.norratra.ad.cache3.IntegerLogUtil
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.AppStateListener
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import org.json.JSONObject
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the state of the current visit in fields shared by the click callback, the custom-callback
 * handler and the lifecycle listener; startJumpLandingPage sets them and releaseLandingPageRecord
 * clears most of them.
 */
object LandingPageRecordUtil {
    /**
     * Receiver of toast actions for the current visit; release sets it to null, so events that
     * arrive later reach no task because every use is null-checked.
     */
    @JvmField
    var adJumpCallback: RewardToastTask? = null

    /**
     * finishActionNodeValue of the last click result, or 0 when the result is null or the 100 ms
     * fallback opened the page; getLandingPageType reads it only when landingPageType is 2.
     */
    @JvmField
    var amsLandingPageType: Int = 0

    /**
     * Raw type given by setLandingPageType; getLandingPageType maps it to 0, 1 or 2.
     */
    @JvmField
    var landingPageType: Int = 0

    /**
     * Time at which startJumpLandingPage ran; getSeeTime and checkAndReportRecord measure elapsed
     * time from it.
     */
    @JvmField
    var startTimeMillis: Long = 0L

    /**
     * Stays 0 until the custom callback sends expTime or finishWithElapsed stores a measured time;
     * a positive value is returned by getSeeTime(2) and makes checkAndReportRecord skip the
     * countdown wait.
     */
    @Volatile
    @JvmField
    var expireTime: Long = 0L

    /**
     * Set from the enableCountdown key of the custom callback and reset to false at each start.
     */
    @JvmField
    var countdownEnabled: Boolean = false

    /**
     * Set true by any activity resume and false by any pause; finishIfVisible reads it to decide
     * whether to defer the finish.
     */
    @JvmField
    val applicationVisible = AtomicBoolean(false)

    // 0: idle, 1: landing page opened, 2: finish reported
    @JvmField
    val landingPageStatus = AtomicInteger(0)

    /**
     * Lets only one of the click success and the 100 ms fallback mark the page open, whichever
     * wins compareAndSet(false, true); onFail sets it true so the fallback opens nothing.
     */
    @Volatile
    @JvmField
    var landingPageOpenStatus = AtomicBoolean(false)

    /**
     * Single listener reused across visits; start registers it and release unregisters it.
     */
    @JvmField
    val lifecycleCallback = LandingPageLifecycleCallback()

    /**
     * Wraps the caller's click callback: it forwards the result first, then records the page type
     * and either opens or releases the record.
     */
    class JumpClickCallback(
        @JvmField val nextCallback: TangramAdActionParams.ClickCallback?,
        @JvmField val reqSeq: String?,
        @JvmField val needShowRewardFinishAlert: Boolean?,
        @JvmField val rewardFinishAlertText: String?,
        @JvmField val customSeeTime: Int?
    ) : TangramAdActionParams.ClickCallback {

        // Moves the status to 1 so a later finish path can move it to 2, then tells the task the
        // page is open (action 1).
        fun onDelayedOpen(jumpClickCallback: JumpClickCallback) {
            LandingPageRecordUtil.landingPageStatus.set(1)
            val rewardToastTask = LandingPageRecordUtil.adJumpCallback
            if (rewardToastTask != null) {
                rewardToastTask.handleToastAction(1, jumpClickCallback.reqSeq, jumpClickCallback.needShowRewardFinishAlert, jumpClickCallback.rewardFinishAlertText, jumpClickCallback.customSeeTime)
            }
        }

        // Setting the open flag before releasing stops the pending fallback from reopening a visit
        // that release has just reset to status 0.
        override fun onFail(tangramClickResult: TangramClickResult?) {
            CoreLog.logError("LandingPageRecordUtil", "jump to ams ad fail, ams landingPage type is " + (tangramClickResult?.finishActionNodeValue))
            val clickCallback = this.nextCallback
            if (clickCallback != null) {
                clickCallback.onFail(tangramClickResult)
            }
            LandingPageRecordUtil.amsLandingPageType = tangramClickResult?.finishActionNodeValue ?: 0
            LandingPageRecordUtil.landingPageOpenStatus.set(true)
            LandingPageRecordUtil.releaseLandingPageRecord()
        }

        override fun onSuccess(tangramClickResult: TangramClickResult?) {
            CoreLog.logInfo("LandingPageRecordUtil", "jump to ams ad success, ams landingPage type is " + (tangramClickResult?.finishActionNodeValue))
            CoreLog.debug("LandingPageRecordUtil", "onSuccess, callback = " + this.nextCallback + ", result: " + tangramClickResult + " ")
            val clickCallback = this.nextCallback
            if (clickCallback != null) {
                clickCallback.onSuccess(tangramClickResult)
            }
            // Stored before the open check, so the type is kept even when the fallback has already
            // opened the page and the check below fails.
            LandingPageRecordUtil.amsLandingPageType = tangramClickResult?.finishActionNodeValue ?: 0
            if (LandingPageRecordUtil.landingPageOpenStatus.compareAndSet(false, true)) {
                // The open step runs on the UI thread, or is posted there.
                TaskExecutor2.runOnUiOrPost {
                    onDelayedOpen(this)
                }
            }
        }
    }

    @JvmStatic
    fun getAmsLandingPageType(): Int {
        return amsLandingPageType
    }

    /**
     * Maps the raw type to 1, 2 or 0: 1, 3, 7 and 9 give 1; 4, 5 and 6 give 2; 2 defers to
     * amsLandingPageType (for example 6 gives 2, 9 gives 1, 3 gives 0); any other value gives 0.
     * The lifecycle listener treats 2 as an external app link.
     */
    @JvmStatic
    fun getLandingPageType(): Int {
        val i2 = landingPageType
        CoreLog.debug("LandingPageRecordUtil", "TME LandingPage type = " + i2 + ", amsLandingPageType = " + amsLandingPageType)
        // Starts at 1 so that type 7 falls through and returns 1, while every other unmatched type
        // is set to 0.
        var i3 = 1
        if (i2 != 2) {
            if (i2 == 1 || i2 == 9 || i2 == 3) {
                return 1
            }
            if (i2 == 4 || i2 == 5 || i2 == 6) {
                return 2
            }
            if (i2 != 7) {
                i3 = 0
            }
        } else {
            return when (amsLandingPageType) {
                5, 6, 7, 14 -> 2
                8, 9, 10, 11, 12 -> 1
                else -> 0
            }
        }
        return i3
    }

    @JvmStatic
    fun setLandingPageType(type: Int) {
        landingPageType = type
    }

    /**
     * Must run before the landing page shows: it resets the status to 0 and clears the open flag,
     * binds the task and visit parameters to the shared listener, registers it, and only then
     * schedules the fallback open.
     */
    @JvmStatic
    fun startJumpLandingPage(reqSeq: String?, adJumpActionCallBack: RewardToastTask, needShowRewardFinishAlert: Boolean?, rewardFinishAlertText: String?, customSeeTime: Int?, needShowPageTimer: Boolean?) {
        CoreLog.logInfo("LandingPageRecordUtil", "startJumpLandingPage call")
        adJumpCallback = adJumpActionCallBack
        landingPageOpenStatus.set(false)
        landingPageStatus.set(0)
        adJumpActionCallBack.reset()
        val landingPageLifecycleCallback = lifecycleCallback
        // Dropping the old activity lets onActivityResumed adopt the next resumed activity as this
        // visit's page.
        landingPageLifecycleCallback.activityRef?.clear()
        landingPageLifecycleCallback.activityRef = null
        landingPageLifecycleCallback.reqSeq = reqSeq
        landingPageLifecycleCallback.needShowPageTimer = needShowPageTimer
        landingPageLifecycleCallback.needShowRewardFinishAlert = needShowRewardFinishAlert
        landingPageLifecycleCallback.rewardFinishAlertText = rewardFinishAlertText
        landingPageLifecycleCallback.customSeeTime = customSeeTime
        landingPageLifecycleCallback.externalAppCallbackBackup = false
        landingPageLifecycleCallback.recordReported = false
        startTimeMillis = System.currentTimeMillis()
        expireTime = 0L
        countdownEnabled = false
        val appStateManager = AppStateManager.getInstance()
        AppStateManager.addLifecycleCallback(landingPageLifecycleCallback)
        AppStateManager.addForegroundListener(landingPageLifecycleCallback)
        // If no click result has claimed the open flag within 100 ms, the page is treated as
        // opened with an AMS type of 0.
        TaskExecutor.postDelayed3({
            if (landingPageOpenStatus.compareAndSet(false, true)) {
                CoreLog.debug("LandingPageRecordUtil", "onAdJumpActionCall real JUMP_LANDING_PAGE_STATUS_OPEN")
                landingPageStatus.set(1)
                amsLandingPageType = 0
                adJumpActionCallBack.handleToastAction(1, reqSeq, needShowRewardFinishAlert, rewardFinishAlertText, customSeeTime)
            }
        }, 100L)
    }

    /**
     * The returned callback keeps adInfo, so each JSON message is handled against the ad that
     * opened the page.
     */
    @JvmStatic
    fun createLandingPageCustomCallback(adInfo: AdInfo): TangramAdActionParams.LandingPageCustomCallback {
        return object : TangramAdActionParams.LandingPageCustomCallback {
            override fun onCall(json: JSONObject?) {
                handleLandingPageCustomCallback(adInfo, json)
            }
        }
    }

    /**
     * Only the first matching branch runs. Reward clicks give action 3 and orders give action 4.
     * Dialog and WX jump keys are forwarded to handleParams only. enableCountdown and expTime
     * update the timing fields, and expTime can also finish the visit. Any exception is logged and
     * swallowed.
     */
    @JvmStatic
    fun handleLandingPageCustomCallback(adInfo: AdInfo, json: JSONObject?) {
        try {
            if (SdkEnv.isDebuggable()) {
                CoreLog.logInfo("LandingPageRecordUtil", "LandingPageCustomCallback onCall, json=" + json)
            }
            if (json != null) {
                CoreLog.logInfo("LandingPageRecordUtil", "landingPageCustomCallback")
                if (json.optBoolean("extraRewardPageClicked", false)) {
                    val rewardToastTask = adJumpCallback
                    if (rewardToastTask != null) {
                        val reqSeq = adInfo.reqSeq
                        val ui: UiInfo? = adInfo.ui
                        // The alert flag is true only when ui exists and its
                        // needShowRewardFinishAlert equals 1; the same rule is used in every
                        // branch below.
                        val z = ui != null && ui.needShowRewardFinishAlert == 1
                        val ui2: UiInfo? = adInfo.ui
                        rewardToastTask.handleToastAction(3, reqSeq, z, ui2?.rewardFinishAlertText, adInfo.getCustomParamInt("vip_earning_image_txt_see_time"))
                    }
                    // Marks the ad itself, not this object, so the flag outlives
                    // releaseLandingPageRecord.
                    adInfo.landingPageRewarded = true
                } else if (json.optBoolean("extraRewardPageOrder", false)) {
                    val rewardToastTask2 = adJumpCallback
                    if (rewardToastTask2 != null) {
                        val reqSeq2 = adInfo.reqSeq
                        val ui3: UiInfo? = adInfo.ui
                        val z2 = ui3 != null && ui3.needShowRewardFinishAlert == 1
                        val ui4: UiInfo? = adInfo.ui
                        rewardToastTask2.handleToastAction(4, reqSeq2, z2, ui4?.rewardFinishAlertText, adInfo.getCustomParamInt("vip_earning_image_txt_see_time"))
                    }
                    adInfo.landingPageOrdered = true
                } else if (!json.has("launchAppDialogResult") && !json.has("launchAppDialogOnShow") && !json.has("landingPageLaunchAppDialogResult") && !json.has("landingPageLaunchAppDialogOnShow") && !json.has("jumpToWXCanvasResult")) {
                    if (json.has("enableCountdown")) {
                        countdownEnabled = json.optBoolean("enableCountdown")
                    } else if (json.has("expTime")) {
                        // The time is kept even when the page is not open yet; getSeeTime(2) then
                        // returns it, and checkAndReportRecord skips the countdown wait.
                        expireTime = json.optLong("expTime")
                        val rewardToastTask3 = adJumpCallback
                        if (rewardToastTask3 != null) {
                            rewardToastTask3.handleParams(json)
                        }
                        val reqSeq3 = adInfo.reqSeq
                        val ui5: UiInfo? = adInfo.ui
                        val z3 = ui5 != null && ui5.needShowRewardFinishAlert == 1
                        val ui6: UiInfo? = adInfo.ui
                        val rewardFinishAlertText = ui6?.rewardFinishAlertText
                        val customParamInt = adInfo.getCustomParamInt("vip_earning_image_txt_see_time")
                        // The finish is reported only if the page is open (status 1), and the move
                        // to 2 ensures that any other finish path running later reports nothing.
                        if (landingPageStatus.compareAndSet(1, 2)) {
                            adJumpCallback?.handleToastAction(2, reqSeq3, z3, rewardFinishAlertText, customParamInt)
                            releaseLandingPageRecord()
                        }
                    }
                } else {
                    val rewardToastTask4 = adJumpCallback
                    if (rewardToastTask4 != null) {
                        rewardToastTask4.handleParams(json)
                    }
                }
            }
        } catch (e2: Exception) {
            CoreLog.logException("LandingPageRecordUtil", "getLandingPageCustomCallback error", e2)
        }
    }

    /**
     * Unregisters the listener and clears the per-visit fields. It sets the status to 0 so that
     * every later compareAndSet(1, 2) fails. It leaves the open flag, timing fields and page types
     * alone; startJumpLandingPage resets those.
     */
    @JvmStatic
    fun releaseLandingPageRecord() {
        CoreLog.logInfo("LandingPageRecordUtil", "LandingPageRecordUtil release")
        val appStateManager = AppStateManager.getInstance()
        val landingPageLifecycleCallback = lifecycleCallback
        AppStateManager.removeLifecycleCallback(landingPageLifecycleCallback)
        AppStateManager.removeForegroundListener(landingPageLifecycleCallback)
        landingPageLifecycleCallback.activityRef?.clear()
        landingPageLifecycleCallback.activityRef = null
        landingPageLifecycleCallback.reqSeq = null
        landingPageLifecycleCallback.needShowRewardFinishAlert = null
        landingPageLifecycleCallback.rewardFinishAlertText = null
        landingPageLifecycleCallback.customSeeTime = null
        landingPageLifecycleCallback.needShowPageTimer = null
        landingPageLifecycleCallback.externalAppCallbackBackup = false
        landingPageLifecycleCallback.recordReported = false
        adJumpCallback = null
        landingPageStatus.set(0)
    }

    /**
     * Mode 1 gives 0. Mode 2 gives expireTime when it is positive and elapsed time otherwise. Any
     * other mode gives elapsed time. For example, a start at 10000 and a call at 25000 with
     * expireTime 0 gives 15000.
     */
    @JvmStatic
    fun getSeeTime(mode: Int): Long {
        val currentTimeMillis: Long
        val j2: Long
        if (mode == 1) {
            return 0L
        }
        if (mode != 2) {
            currentTimeMillis = System.currentTimeMillis()
            j2 = startTimeMillis
        } else {
            val j3 = expireTime
            if (j3 > 0) {
                return j3
            }
            currentTimeMillis = System.currentTimeMillis()
            j2 = startTimeMillis
        }
        return currentTimeMillis - j2
    }

    /**
     * Listens to activity and app foreground events for the visit and holds copies of the visit's
     * toast parameters, so finish paths can still report after the caller has returned.
     */
    class LandingPageLifecycleCallback : Application.ActivityLifecycleCallbacks, AppStateListener {
        /**
         * The first activity resumed after start, or after the soft reference was cleared; only
         * this activity can trigger a report on pause or destroy.
         */
        @JvmField
        var activityRef: SoftReference<Activity>? = null

        @JvmField
        var reqSeq: String? = null

        @JvmField
        var needShowRewardFinishAlert: Boolean? = null

        @JvmField
        var rewardFinishAlertText: String? = null

        @JvmField
        var customSeeTime: Int? = null

        @JvmField
        var needShowPageTimer: Boolean? = null

        /**
         * Set once the countdown view has been shown, so later resumes do not show it again; start
         * and release reset it.
         */
        @JvmField
        var recordReported: Boolean = false

        /**
         * Set by finishIfVisible when it defers a finish because the app is not visible; the next
         * resume then runs checkAndReportRecord.
         */
        @Volatile
        @JvmField
        var externalAppCallbackBackup: Boolean = false

        /**
         * Without a countdown, or once expireTime is known, the finish is reported after 100 ms.
         * Otherwise elapsed time is measured now and handed over after 1500 ms, which gives the
         * custom callback time to send expTime first. For example, a start at 0 and a destroy at
         * 8000 store 8000, unless expTime arrives first.
         */
        fun checkAndReportRecord() {
            if (!LandingPageRecordUtil.countdownEnabled || LandingPageRecordUtil.expireTime > 0) {
                TaskExecutor.postDelayed3({
                    finishCallback(this)
                }, 100L)
            } else {
                val currentTimeMillis = System.currentTimeMillis() - LandingPageRecordUtil.startTimeMillis
                TaskExecutor.postDelayed3({
                    finishWithElapsed(currentTimeMillis, this)
                }, 1500L)
            }
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            CoreLog.debug("LandingPageRecordUtil", "onActivityCreated, activity = " + activity.localClassName)
        }

        /**
         * Only the destruction of the remembered landing activity triggers a report; any other
         * activity is only logged.
         */
        override fun onActivityDestroyed(activity: Activity) {
            val sb = StringBuilder()
            sb.append("onActivityDestroyed, activity = ")
            sb.append(activity.localClassName)
            sb.append(", landingPageListenerCallbackOpt:")
            IntegerLogUtil.appendAndLog(sb, TMEConfig.landingPageListenerCallbackOpt, "LandingPageRecordUtil")
            if (activity == this.activityRef?.get()) {
                checkAndReportRecord()
            }
        }

        /**
         * When the config option equals 1, a finishing pause of the remembered activity reports
         * earlier than waiting for its destroy.
         */
        override fun onActivityPaused(activity: Activity) {
            LandingPageRecordUtil.applicationVisible.compareAndSet(true, false)
            val sb = StringBuilder()
            sb.append("onActivityPaused, activity = ")
            sb.append(activity.localClassName)
            sb.append("\uff0c isFinishing:")
            sb.append(activity.isFinishing)
            sb.append(", landingPageListenerCallbackOpt:")
            IntegerLogUtil.appendAndLog(sb, TMEConfig.landingPageListenerCallbackOpt, "LandingPageRecordUtil")
            val landingPageListenerCallbackOpt = TMEConfig.landingPageListenerCallbackOpt
            if (landingPageListenerCallbackOpt != null && landingPageListenerCallbackOpt == 1) {
                if (activity == this.activityRef?.get() && activity.isFinishing) {
                    checkAndReportRecord()
                }
            }
        }

        /**
         * Marks the app visible and adopts this activity if none is held. It shows the countdown
         * once, only when a timer was requested and the page type is not 2.
         */
        override fun onActivityResumed(activity: Activity) {
            val sb = StringBuilder()
            sb.append("onActivityResumed, activity = ")
            sb.append(activity.localClassName)
            sb.append(", externalAppCallbackBackup:")
            sb.append(this.externalAppCallbackBackup)
            sb.append(", needShowPageTimerWidget:")
            sb.append(this.needShowPageTimer)
            sb.append(", seeTime:")
            IntegerLogUtil.appendAndLog(sb, this.customSeeTime, "LandingPageRecordUtil")
            LandingPageRecordUtil.applicationVisible.compareAndSet(false, true)
            val softReference = this.activityRef
            if (softReference?.get() == null) {
                this.activityRef = SoftReference(activity)
                if (this.needShowPageTimer == true && !this.recordReported && LandingPageRecordUtil.getLandingPageType() != 2) {
                    RewardLandingToastManager.showCountDownView(this.reqSeq, this.customSeeTime, activity)
                    this.recordReported = true
                }
            }
            // Completes a finish that finishIfVisible deferred while the app was not visible.
            if (this.externalAppCallbackBackup) {
                checkAndReportRecord()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            CoreLog.debug("LandingPageRecordUtil", "onActivitySaveInstanceState, activity = " + activity.localClassName)
        }

        override fun onActivityStarted(activity: Activity) {
            CoreLog.debug("LandingPageRecordUtil", "onActivityStarted, activity = " + activity.localClassName)
        }

        override fun onActivityStopped(activity: Activity) {
            CoreLog.debug("LandingPageRecordUtil", "onActivityStopped, activity = " + activity.localClassName)
        }

        /**
         * Clearing the flag means a deferral made before going to the background no longer fires
         * on resume; for type 2 pages, onForeGround schedules a new attempt.
         */
        override fun onBackGround() {
            this.externalAppCallbackBackup = false
            CoreLog.logInfo("LandingPageRecordUtil", "onBackGround")
        }

        /**
         * Only type 2 pages, treated as external app links, finish on a return to the foreground,
         * after a 100 ms delay.
         */
        override fun onForeGround() {
            val z = LandingPageRecordUtil.getLandingPageType() == 2
            CoreLog.logInfo("LandingPageRecordUtil", "onForeGround isExternalAppLink:" + z + ", mCurrentStatus:" + LandingPageRecordUtil.landingPageStatus)
            if (z) {
                TaskExecutor.postDelayed3({
                    finishIfVisible(this)
                }, 100L)
            }
        }

        companion object {
            @JvmStatic
            fun finishCallback(landingPageLifecycleCallback: LandingPageLifecycleCallback) {
                val reqSeq = landingPageLifecycleCallback.reqSeq
                val needShowRewardFinishAlert = landingPageLifecycleCallback.needShowRewardFinishAlert
                val rewardFinishAlertText = landingPageLifecycleCallback.rewardFinishAlertText
                val customSeeTime = landingPageLifecycleCallback.customSeeTime
                if (LandingPageRecordUtil.landingPageStatus.compareAndSet(1, 2)) {
                    LandingPageRecordUtil.adJumpCallback?.handleToastAction(2, reqSeq, needShowRewardFinishAlert, rewardFinishAlertText, customSeeTime)
                    LandingPageRecordUtil.releaseLandingPageRecord()
                }
            }

            @JvmStatic
            fun finishIfVisible(landingPageLifecycleCallback: LandingPageLifecycleCallback) {
                val atomicInteger = LandingPageRecordUtil.landingPageStatus
                if (atomicInteger.compareAndSet(1, 2)) {
                    val applicationVisible = LandingPageRecordUtil.applicationVisible
                    CoreLog.logInfo("LandingPageRecordUtil", "landingPageCallbackOpt:" + TMEConfig.landingPageCallbackOpt + ", applicationVisible:" + applicationVisible.get())
                    val landingPageCallbackOpt = TMEConfig.landingPageCallbackOpt
                    // keep the record open while the app is in background; it is finished on the next resume
                    if (landingPageCallbackOpt != null && landingPageCallbackOpt == 1 && !applicationVisible.get()) {
                        atomicInteger.compareAndSet(2, 1)
                        landingPageLifecycleCallback.externalAppCallbackBackup = true
                        return
                    }
                    LandingPageRecordUtil.adJumpCallback?.handleToastAction(2, landingPageLifecycleCallback.reqSeq, landingPageLifecycleCallback.needShowRewardFinishAlert, landingPageLifecycleCallback.rewardFinishAlertText, landingPageLifecycleCallback.customSeeTime)
                    LandingPageRecordUtil.releaseLandingPageRecord()
                }
            }

            @JvmStatic
            fun finishWithElapsed(j2: Long, landingPageLifecycleCallback: LandingPageLifecycleCallback) {
                if (LandingPageRecordUtil.expireTime <= 0) {
                    LandingPageRecordUtil.expireTime = j2
                    val reqSeq = landingPageLifecycleCallback.reqSeq
                    val needShowRewardFinishAlert = landingPageLifecycleCallback.needShowRewardFinishAlert
                    val rewardFinishAlertText = landingPageLifecycleCallback.rewardFinishAlertText
                    val customSeeTime = landingPageLifecycleCallback.customSeeTime
                    if (LandingPageRecordUtil.landingPageStatus.compareAndSet(1, 2)) {
                        LandingPageRecordUtil.adJumpCallback?.handleToastAction(2, reqSeq, needShowRewardFinishAlert, rewardFinishAlertText, customSeeTime)
                        LandingPageRecordUtil.releaseLandingPageRecord()
                    }
                }
            }
        }
    }
}
