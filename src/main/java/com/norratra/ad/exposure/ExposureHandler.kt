/*
 * Detects when an ad view is loosely and strictly exposed, and reports each event once through
 * several reporting channels. startChecker chooses one ExposureChecker strategy for the ad and
 * adds a zero-sized TrackExposureEmptyView to the root view. That view sends window attach, detach
 * and visibility events back to this handler, which starts or pauses the checker. The checker
 * drives the shared callback, which sets the adInfo tracked flags, notifies the ExposureListener
 * and runs the loose and strict reports. startChecker must run before window events matter,
 * because until then checker is null and the events only reach the listener.
 */
package com.norratra.ad.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.qq.e.comm.pi.TangramExposureCallback
import com.qq.e.tg.TangramExposureChecker
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.exposereport.AdExposeReporter
import com.norratra.ad.freq.FreqExpoHolder
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report2.ReportTracker
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage.ClientIdStorage
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getGuid
import com.norratra.ad.tmead.core.madmodel.getPosAdInfoPosId
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.core.track.TrackExposureEmptyView
import com.norratra.ad.viewability.ViewAbilityManager
import com.norratra.ad.viewability.ViewVisibilityChecker
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Exposure, 曝光检测，封装了不同的检测方式
 */
@Suppress("UNCHECKED_CAST")
class ExposureHandler(val adInfo: AdInfo, private val extraConfig: AdParams?) : ExposeWindowListener {

    /**
     * Stays null until startChecker picks a strategy, so the window callbacks do nothing to
     * tracking before that.
     */
    private var checker: ExposureChecker? = null

    /**
     * Set at the end of startChecker. The strict report reads its width and height and sends 0
     * while it is null.
     */
    var container: ViewGroup? = null

    private var exposeListener: ExposureListener? = null

    @Volatile
    private var isReleased: Boolean = false

    /**
     * Sent as the report code. It is only written in the configured path, so when strict mode
     * builds an AMS checker it stays 0 and the reports carry code "0" with mode "AMS".
     */
    private var exposeCheckerType: Int = 0
    private var exposeMode: String = ""

    /**
     * The TME polling runnable reads this and stops rescheduling itself once the view has left the
     * window or become invisible.
     */
    var isDetached = false

    companion object {
        private const val TAG = "AdExposureHandler"
    }

    fun startChecker(
        rootView: ViewGroup,
        exposeListener: ExposureListener,
        strictModeEnable: Boolean = false
    ) {
        // An ad already counted as strictly exposed gets no checker and no window listener.
        if (adInfo.strictExposeTracked.get()) {
            return
        }
        this.exposeListener = exposeListener
        var trackExposureEmptyView: TrackExposureEmptyView? = null
        // Reuses a marker view the root view already has, so calling this again does not add a
        // second marker for the same root.
        for (i in 0 until rootView.childCount) {
            val child = rootView.getChildAt(i)
            if (child is TrackExposureEmptyView) {
                trackExposureEmptyView = child
                break
            }
        }
        if (trackExposureEmptyView == null) {
            trackExposureEmptyView = TrackExposureEmptyView(rootView.context)
        }
        // 是否走获取检测曝光AMS方式
        if (strictModeEnable) {
            exposeMode = "AMS"
            // Any throwable here, including a JSON parse error inside AmsChecker, leaves checker
            // null so the configured path below runs instead. A checker whose Tangram
            // exposureChecker is null is also dropped.
            checker = try {
                AmsDeviceUtil.ensureAmsInit(ClientIdStorage.getInstance().getString("amsAppId", ""))
                AmsChecker(adInfo, callback, rootView).run {
                    if (exposureChecker == null) null else this
                }
            } catch (t: Throwable) {
                CoreLog.logException(TAG, "getAmsChecker error", t)
                null
            }
        }
        if (checker == null) {
            // posId控制检测曝光方式
            val cfg = PosConfigManager.getPosConfig(adInfo.entryPosId)
            // With no position config the type is 0, which leads to the MAD checker for AMS ads
            // and the TME checker for all others.
            val exposeCheckerType = cfg?.exposeCheckerType ?: 0
            this.exposeCheckerType = exposeCheckerType

            CoreLog.logInfo(TAG, "posId:${adInfo.entryPosId} exposeCheckerType:$exposeCheckerType")
            // Type 3 uses the AMS SDK only for AMS ads. If that fails, the ad is still an AMS ad,
            // so the branch below picks MAD unless the type is 2, and type 3 never reaches it.
            if (exposeCheckerType == 3 && adInfo.isAMSAd()) {
                exposeMode = "AMS"
                checker = try {
                    AmsDeviceUtil.ensureAmsInit(ClientIdStorage.getInstance().getString("amsAppId", ""))
                    AmsChecker(adInfo, callback, rootView).run {
                        if (exposureChecker == null) null else this
                    }
                } catch (t: Throwable) {
                    CoreLog.logException(TAG, "getAmsChecker error", t)
                    null
                }
            }
            if (checker == null) {
                // Type 2 always uses SimpleChecker, whatever the ad's origin.
                checker = if (exposeCheckerType == 2) {
                    exposeMode = "Simple"
                    val keepWhenScrollStop = extraConfig?.getBoolean("key_keep_expose_track_when_scroll_stop", false) == true
                    SimpleChecker(adInfo, callback, rootView, keepWhenScrollStop)
                } else if (adInfo.isAMSAd()) {
                    exposeMode = "MAD"
                    MadChecker(adInfo, callback, rootView)
                } else {
                    exposeMode = "TME"
                    TmeChecker(callback, rootView)
                }
            }
        }
        CoreLog.logInfo(TAG, "checker = $checker")
        // Detaches the marker from any earlier parent before adding it. addView(child, 0, 0) gives
        // it a width and height of 0, so it takes no space while still getting window events.
        trackExposureEmptyView.removeSelf()
        trackExposureEmptyView.setStatusListener(this)
        rootView.addView(trackExposureEmptyView, 0, 0)
        container = rootView
    }

    /**
     * Shared by every checker strategy, so loose and strict handling is the same whichever
     * detector fires.
     */
    private val callback = object : ExposeCallback {

        override fun onStrictExpo() {
            CoreLog.logInfo(TAG, "onStrictExpo title: ${adInfo.ui?.corporateImageName}")
            // A strict event always delivers the loose event first when it has not been seen, so
            // listeners and reports never get strict without loose.
            if (!adInfo.looseExposeTracked.get()) {
                onLooseExpo()
            }
            reportStrictExpo()
            // The flag is set only after the strict reports. A window event during reporting could
            // therefore still restart tracking.
            adInfo.strictExposeTracked.set(true)
        }

        override fun onLooseExpo() {
            CoreLog.logInfo(TAG, "onLooseExpo title: ${adInfo.ui?.corporateImageName}")
            // Set before the listener and reports run, so re-entrant checks during them treat
            // loose as already tracked.
            adInfo.looseExposeTracked.set(true)
            exposeListener?.apply {
                onLooseExpo()
            }
            reportLooseExpo()

            if (!adInfo.isTmeAd()) {
                /**
                 * 上报piano_error
                 */
                ReportTracker.reportRawUrl(adInfo.pianoError)
            }
            // 展示成功后更新曝光次数
            with(FreqExpoHolder.instance) {
                // The counter key is posId_guid. With no limit stored under key_maxExpoTimes
                // nothing is counted. Example: with max 3 and _posIdExpoTimes at 1 for key "p_g",
                // this stores 2. The return leaves onLooseExpo, since with is inline.
                val posId = adInfo.getPosAdInfoPosId() ?: ""
                val sessionId = adInfo.getGuid() ?: ""
                val key = "${posId}_${sessionId}"
                if (getInt(key + "_maxExpoTimes", 0) == 0) {
                    CoreLog.logInfo("FreqExpoManager", "no expo limit $key")
                    return
                }
                val sdkRequestTimes = getInt(key + "_posIdExpoTimes", 0) + 1
                CoreLog.logInfo("FreqExpoManager", "update expo time posId:$posId time:$sdkRequestTimes key:$key")
                putInt(key + "_posIdExpoTimes", sdkRequestTimes)
            }
        }
    }

    /**
     * Loose report: an MAD loose rule with no area, the "wideExpo" channel report, and a
     * performance record keyed by playSeq.
     */
    fun reportLooseExpo() {

        val basicParams = mutableMapOf<String, Any?>()
        basicParams["channel_type"] = extraConfig?.getString("channel_type", "")
        basicParams["useActivityProxy"] = true
        // report_extra_map must be a HashMap or absent. Its entries overwrite channel_type and
        // useActivityProxy when the keys match.
        val extraParams = (extraConfig?.get("report_extra_map") as HashMap<String, Any?>?)
        if (extraParams != null) {
            extraParams.forEach {
                basicParams[it.key] = it.value
            }
        }
        MADReportManager.reportExposeSimple(
            adInfo = adInfo,
            exposeRule = ExposureRule(ExposureMode.LOOSE, 0, 1),
            extInfo = MADReportManager.extraToJson(basicParams),
            ownerId = extraConfig?.getMap("custom_param")?.get("source_id")?.toString()
        )
        AttaReportManager.reportWithDefaults(
            "wideExpo",
            ad = adInfo,
            extra = if (adInfo.useVL) "vl" else null,
            code = exposeCheckerType.toString(),
            subAction = exposeMode
        )
        // Resource type 2 marks ads played through the thumb player. All others are 1.
        var playerType = 1
        if (adInfo.useThumbPlayer()) {
            playerType = 2
        }
        val bytes = adInfo.partPreDownloadSize.apply {
            CoreLog.d(TAG, "reportLooseExpo, downloadBytes = $this")
        }
        ErrorReporter.reportWithKey(adInfo.playSeq.toString()) {
            PerformanceInfo("expose")
                .setSubAction("loose_expose")
                .setPosId(adInfo.posId)
                .setResourceType(playerType.toLong())
                .setDownBytes(bytes)
        }
    }

    /**
     * Strict report. Unlike the loose report, it sends the container size as the exposed area and
     * reports the channel event as "expo".
     */
    fun reportStrictExpo() {

        // The listener hears of strict exposure before any strict report is sent.
        exposeListener?.beforeStrictExpo()

        // Only TME ads also go through ReportTracker's own exposure tracking here.
        if (adInfo.isTmeAd()) {
            ReportTracker.trackExposure(adInfo, false)
        }
        val basicParams = mutableMapOf<String, Any?>()
        basicParams["channel_type"] = extraConfig?.getString("channel_type", "")
        basicParams["useActivityProxy"] = true
        val extraParams = (extraConfig?.get("report_extra_map") as HashMap<String, Any?>?)
        if (extraParams != null) {
            for (temp in extraParams) {
                basicParams[temp.key] = temp.value
            }
        }
        MADReportManager.reportExposeSimple(
            adInfo = adInfo,
            exposeRule = ExposureRule(ExposureMode.STRICT, 1000, 50),
            areaParams = AdExposeReporter.ExposeAreaParams(
                width = container?.width ?: 0,
                height = container?.height ?: 0
            ),
            extInfo = MADReportManager.extraToJson(basicParams),
            ownerId = extraConfig?.getMap("custom_param")?.get("source_id")?.toString()
        )
        AttaReportManager.reportWithDefaults(
            "expo",
            ad = adInfo,
            extra = if (adInfo.useVL) "vl" else null,
            code = exposeCheckerType.toString(),
            subAction = exposeMode
        )
        var playerType = 1
        if (adInfo.useThumbPlayer()) {
            playerType = 2
        }
        ErrorReporter.reportWithKey(adInfo.playSeq.toString()) {
            PerformanceInfo("expose")
                .setSubAction("strict_expose")
                .setPosId(adInfo.posId)
                .setResourceType(playerType.toLong())
                .setDownBytes(adInfo.partPreDownloadSize)
        }
    }

    interface ExposeCallback {
        fun onStrictExpo()
        fun onLooseExpo()
    }

    /**
     * 各种曝光检测策略的基类
     */
    abstract class ExposureChecker(
        val callback: ExposeCallback,
        val checkView: ViewGroup?
    ) {
        /**
         * Called on each attach or VISIBLE event while strict exposure is not yet tracked, so
         * implementations must allow repeated calls.
         */
        abstract fun startTrackExposure()
        /**
         * Called on detach or any non-VISIBLE window state. It pauses tracking and does not
         * release it.
         */
        abstract fun stopTrackExposure()
        open fun destroy() {
            stopTrackExposure()
        }
        /**
         * Called on every attach before tracking starts. Strategies that can show loose exposure
         * at attach time override it.
         */
        open fun onLooseExpo() {
            // 默认不处理
        }
    }

    inner class MadChecker(
        val adInfo: AdInfo,
        callback: ExposeCallback,
        checkView: ViewGroup?
    ) : ExposureChecker(callback, checkView) {
        private val trackListener = ExposeReportCallback(this, callback)

        /**
         * Stops a second registration with ViewAbilityManager while one is active. It is cleared
         * only by stopTrackExposure.
         */
        private var tracking = false
        override fun startTrackExposure() {

            var checkViewFocus = false
            extraConfig?.let {
                checkViewFocus = it.getBoolean("key_check_view_focus", false)
            }
            if (tracking) {
                CoreLog.logInfo(TAG, "startTrackExposure isTracking")
                return
            }
            val ticket = adInfo.report?.ticket ?: ""
            // Without a ticket nothing is registered and tracking stays false, so a later start
            // tries again.
            if (ticket.isEmpty()) {
                CoreLog.logInfo(TAG, "startTrackExposure ticket is empty")
                return
            }
            tracking = true
            CoreLog.logInfo(TAG, "startTrackExposure success, checkViewFocus = $checkViewFocus")
            // Hands the view to ViewAbilityManager under the ticket. Results come back through
            // trackListener, not through a polling loop.
            ViewAbilityManager.getInstance().track(ticket, checkView, checkViewFocus, trackListener)
        }

        override fun stopTrackExposure() {
            CoreLog.logInfo(TAG, "stopTrackExposure")
            tracking = false
            val ticket = adInfo.report?.ticket ?: ""
            // Unregisters by view and ticket. An empty ticket is still passed when the report has
            // none.
            if (checkView != null) {
                ViewAbilityManager.getInstance().remove(checkView, ticket)
            }
        }
    }

    inner class SimpleChecker(
        val adInfo: AdInfo,
        callback: ExposeCallback,
        checkView: ViewGroup?,
        keepWhenScrollStop: Boolean
    ) : ExposureChecker(callback, checkView) {
        private val exposeChecker: SimpleExposeChecker
        private val containerRect: Rect?
        private var firstStart: Boolean = true

        /**
         * The SimpleExposeChecker result maps true to strict and false to loose exposure on the
         * shared callback.
         */
        init {
            val checkViewFocus = extraConfig?.getBoolean("key_check_view_focus", false) ?: false
            // An optional rect from the ad params, passed to the checker. When present it also
            // turns off the loose-on-attach shortcut below.
            containerRect = extraConfig?.get<Rect>("key_expose_container_rect")
            exposeChecker = SimpleExposeChecker(adInfo,
                    ValueCallback<Boolean> { strictExpo ->
                        if (strictExpo) {
                            callback.onStrictExpo()
                        } else {
                            callback.onLooseExpo()
                        }
                    },
                    keepWhenScrollStop,
                    checkViewFocus,
                    containerRect
            )
        }

        override fun startTrackExposure() {
            checkView ?: return
            // The first start begins the check on the view. Later starts only resume it after a
            // pause.
            if (firstStart) {
                firstStart = false
                exposeChecker.startCheck(checkView)
            } else {
                exposeChecker.onExposeResume()
            }
        }

        override fun stopTrackExposure() {
            exposeChecker.onExposePause()
        }

        /**
         * Replaces the default, so destroy ends the checker instead of pausing it.
         */
        override fun destroy() {
            exposeChecker.onExposeDestroy()
        }

        /**
         * Reports loose exposure at attach time only when it was not already tracked and no
         * container rect was given.
         */
        override fun onLooseExpo() {
            if (!adInfo.looseExposeTracked.get()) {
                if (containerRect != null) {
                    return
                }
                callback.onLooseExpo()
            }
        }
    }

    inner class AmsChecker(
        val adInfo: AdInfo,
        callback: ExposeCallback,
        checkView: ViewGroup?
    ) : ExposureChecker(callback, checkView) {

        val exposureChecker: TangramExposureChecker?
        var reported: Boolean = false

        init {
            val exposureCallback = TangramExposureCallback {
                CoreLog.logInfo(TAG, "AMSChecker TangramExposureCallback onStrictExpo")
                callback.onStrictExpo()
            }
            // A null amsSdkExt is parsed as an empty JSON object. Malformed text throws out of the
            // constructor and into startChecker's catch.
            exposureChecker = TangramAdManager.getInstance().getExposureChecker(JSONObject(adInfo.amsSdkExt
                    ?: "{}"), WeakReference(exposureCallback))
        }
        private var firstStartCheck: Boolean = true

        /**
         * Reports loose exposure on the first attach only. The flag belongs to this checker
         * instance, not to adInfo.
         */
        override fun onLooseExpo() {
            if (!reported) {
                reported = true
                callback.onLooseExpo()
            }
        }

        override fun startTrackExposure() {
            CoreLog.logInfo(TAG, "startTrackExposure AMSChecker, mCheckViewGroup is null?:${checkView == null}")
            checkView?.apply {
                try {
                    CoreLog.logInfo(TAG, "startTrackExposure AMSChecker, firstStartCheck:$firstStartCheck")
                    // firstStartCheck is cleared only after the call returns, so if startCheck
                    // throws, the next start tries startCheck again instead of resuming.
                    if (firstStartCheck) {
                        exposureChecker?.startCheck(WeakReference(this))
                    } else {
                        exposureChecker?.onExposureResume()
                    }
                    firstStartCheck = false
                } catch (t: Throwable) {
                    CoreLog.logException(TAG, "AMSChecker startTrackExposure error", t)
                }
            }
        }

        override fun stopTrackExposure() {
            try {
                exposureChecker?.onExposurePause()
                CoreLog.logInfo(TAG, "AMSChecker stopTrackExposure")
            } catch (t: Throwable) {
                CoreLog.logException(TAG, "AMSChecker stopTrackExposure error", t)
            }
        }

        override fun destroy() {
            try {
                exposureChecker?.onExposureDestroy()
            } catch (t: Throwable) {
                CoreLog.logException(TAG, "AMSChecker destroyTrackExposure error", t)
            }
        }
    }

    inner class TmeChecker(callback: ExposeCallback, checkView: ViewGroup?) : ExposureChecker(callback, checkView) {
        private lateinit var checkRunnable: Runnable
        /**
         * Milliseconds the view has stayed at least 50% visible across consecutive 200 ms polls.
         * It is reset by a failed poll or by stop.
         */
        private var stayDuration = 0L

        override fun startTrackExposure() {
            checkView ?: return
            // Checks loose exposure at once, at 10% visibility, before waiting for the first poll.
            if (!adInfo.looseExposeTracked.get() && ViewVisibilityChecker.isVisible(checkView, 10, false, false, false)) {
                callback.onLooseExpo()
            }
            if (adInfo.strictExposeTracked.get()) {
                return
            }
            // Cancels a loop still pending from an earlier start, so only one polling loop runs at
            // a time.
            if (::checkRunnable.isInitialized) {
                TaskExecutor.removeCallbacks2(checkRunnable)
            }
            checkRunnable = object : Runnable {
                override fun run() {
                    val visibly = checkView?.let {
                        ViewVisibilityChecker.isVisible(checkView, 10, false, false, false)
                    }
                    if (checkView == null) {
                        CoreLog.logInfo(TAG, "checkView is null!")
                    } else {
                        if (!adInfo.looseExposeTracked.get() && visibly == true) {
                            callback.onLooseExpo()
                        }
                        if (!adInfo.strictExposeTracked.get()) {
                            val result = ViewVisibilityChecker.isVisible(checkView, 50, false, false, false)  // 曝光50%算作曝光
                            if (result) {
                                // Each visible poll adds 200 only after the check. The polls at
                                // 200 to 1000 ms raise it from 0 to 1000, and the sixth
                                // consecutive visible poll, about 1.2 s after start, fires strict
                                // exposure.
                                if (stayDuration >= 1000) { // 曝光1sec算作曝光
                                    callback.onStrictExpo()
                                    TaskExecutor.removeCallbacks2(checkRunnable)
                                } else {
                                    stayDuration += 200
                                }
                            } else {
                                stayDuration = 0
                            }
                        }
                    }
                    // The loop stops once strict exposure is tracked or the window is detached or
                    // hidden. Otherwise it posts itself again in 200 ms.
                    if (!adInfo.strictExposeTracked.get() && !isDetached) {
                        TaskExecutor.postDelayed(this, 200, true)
                    }
                }
            }
            TaskExecutor.postDelayed(checkRunnable, 200, true)

        }

        override fun stopTrackExposure() {
            // A pause throws away partial dwell time, so after resuming the view needs another
            // full run of visible polls.
            stayDuration = 0
            if (::checkRunnable.isInitialized) {
                TaskExecutor.removeCallbacks2(checkRunnable)
            }
        }
    }


    /**
     * VISIBLE clears the detached flag and resumes tracking unless the handler is released or
     * strict exposure is already tracked. Any other value pauses tracking. The listener is told in
     * both cases.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            isDetached = false
            CoreLog.logInfo(TAG, "startTrackExposure, isRelease:$isReleased, strictExposeTracked:${adInfo.strictExposeTracked}")
            if (!isReleased && !adInfo.strictExposeTracked.get()) {
                checker?.startTrackExposure()
            }
        } else {
            CoreLog.logInfo(TAG, "stopTrackExposure")
            isDetached = true
            checker?.stopTrackExposure()
        }
        exposeListener?.onWindowVisibilityChanged(visibility)
    }

    override fun onAttachToWindow() {
        CoreLog.logInfo(TAG, "onAttachToWindow ")
        // Attach first gives the checker a chance to report loose exposure, then starts tracking
        // under the same conditions as a VISIBLE event.
        checker?.onLooseExpo()
        isDetached = false
        CoreLog.logInfo(TAG, "startTrackExposure, isRelease:$isReleased, strictExposeTracked:${adInfo.strictExposeTracked}")
        if (!isReleased && !adInfo.strictExposeTracked.get()) {
            checker?.startTrackExposure()
        }
        exposeListener?.onAttachToWindow()
    }


    /**
     * Detach only pauses the checker. It never calls destroy, so the checker can resume on the
     * next attach.
     */
    override fun onDetachFromWindow() {
        CoreLog.logInfo(TAG, "onDetachFromWindow ")
        CoreLog.logInfo(TAG, "stopTrackExposure")
        isDetached = true
        checker?.stopTrackExposure()
        exposeListener?.onDetachFromWindow()
    }


    /**
     * Called from the exposure callback and the window events. onLooseExpo runs after adInfo's
     * loose flag is set and before the loose reports, and beforeStrictExpo runs before any strict
     * report.
     */
    interface ExposureListener {

        fun onLooseExpo()

        fun beforeStrictExpo()

        fun onAttachToWindow()

        fun onDetachFromWindow()

        fun onWindowVisibilityChanged(visibility: Int)

    }
}
