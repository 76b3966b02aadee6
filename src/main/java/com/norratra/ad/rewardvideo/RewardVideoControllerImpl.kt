/*
 * Controls one reward video ad slot. It holds a single RewardVideoAdapter through BaseAdController
 * and passes most setup and query calls on to it, returning a default value when no adapter is
 * set. loadAD maps the slot id, then submits an AdLoadCallable to TaskExecutor. showAD checks the
 * released flag and RepeatShowGuard. When there is no adapter and the pos config allows it, showAD
 * first loads one synchronously through the factory and then triggers the show. release() marks
 * the controller as released, and several getters check that flag before they read from the
 * adapter.
 */
package com.norratra.ad.rewardvideo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.exception.AdException
import com.norratra.ad.factory.AdapterFactory
import com.norratra.ad.mediation.AdapterConfig
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.integration.rewardvideo.RewardVideoController
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.AdLogAppender2
import com.norratra.ad.loader.AdResponse
import com.norratra.ad.loader.AdLoadCallable
import com.norratra.ad.loader.AdRequest
import com.norratra.ad.loader.BaseAdController
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.model.AdEvent
import com.norratra.ad.monitor.ActivityTracker
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import java.util.HashMap
import org.json.JSONObject

/**
 * Most overrides follow one pattern: forward the call to the current adapter, or return a default
 * when none is set. A setter called before an adapter exists is dropped, unless it also writes
 * into params.
 */
internal class RewardVideoControllerImpl(context: Context, slotId: String) :
    BaseAdController<RewardVideoAdapter>(context, slotId),
    RewardVideoController {
    /**
     * Keeps the slot id as passed to the constructor, because slotId in the base class can be
     * replaced by mapPosId. Show-fail events and the source id mapping in prepareParams use this
     * original id.
     */
    @JvmField
    val slotId2: String = slotId

    /**
     * Volatile because release() may run on a different thread from the getters that read it.
     * Nothing sets it back to false, so a released controller stays released.
     */
    @Volatile
    @JvmField
    var released: Boolean = false

    /**
     * The playable SDK starts here, with this slot, unless TMEConfig says to start it once a
     * splash is present.
     */
    init {
        if (TMEConfig.isInitPlayableAfterSplashPresent().not()) {
            AmsDeviceUtil.initPlayableSdk(context, slotId)
        }
    }

    /**
     * The value also goes into params under "audio_context", so an adapter created later from
     * params still gets it.
     */
    override fun setAudioContext(audioContext: AudioContext) {
        adapter?.setAudioContext(audioContext)
        params.putValue(audioContext, "audio_context")
    }

    /**
     * Events and errors reaching this controller are ignored.
     */
    override fun onEvent(event: AdEvent) {}

    override fun onError(adException: AdException) {}

    /**
     * Reads source_id from this controller's "custom_param" map and returns without writing
     * anything when it is absent. Otherwise the mapped pos id for slotId2 and that source is
     * written into the given params as "real_pos_id", or an empty string when the mapping returns
     * null.
     */
    override fun prepareParams(params: AdParams) {
        val sourceId = this.params.getMap("custom_param")["source_id"]?.toString() ?: return
        params.putValue(AdSourceMapManager.mapToPosId(slotId2, sourceId) ?: "", "real_pos_id")
    }

    /**
     * The adapter is built from the network entry and the shared params, using the adapter class
     * map from AdapterConfig.
     */
    override fun createAdapter(entry: AdNetworkEntry): RewardVideoAdapter? =
        AdapterFactory.createAdAdapter<RewardVideoAdapter>(context, entry, params, AdapterConfig.adapterClassMap)

    /**
     * Params are set before loadAd, so the adapter loads with the current values, including any
     * merged in by setLoadAdParams.
     */
    override fun loadAd(adapter: RewardVideoAdapter) {
        adapter.setLoadAdParams(params)
        adapter.loadAd()
    }

    /**
     * Loads an adapter on the spot, for a show without a prior load: the request goes through the
     * dispatcher's synchronous load, and the adapter it picks (null when none) becomes this
     * controller's adapter with the wrapped listener, as a finished async load would leave it.
     */
    private fun loadAdAdapter() {
        // When mapPosId gives a different id, slotId and the "slot_id" param are both updated so
        // they stay in step. canShowWithoutLoadFirst and loadAD repeat the same step.
        val p = mapPosId(null)
        if (slotId != p) {
            slotId = p
            params.putValue(p, "slot_id")
        }
        prepareParams(params)
        // A missing or 0 timeout falls back to the async load's default.
        val timeout = params.getInt("ad_request_timeout", 0).let {
            if (it == 0) AdLoadCallable.DEFAULT_AD_LOAD_TIMEOUT else it
        }
        // If the load throws AdException, the assignment never happens and adapter keeps its old
        // value. From showAD that value is null, so showAD then reports NO_ADAPTER.
        try {
            adapter = getFactory().loadAd(AdRequest(slotId, getAdType(), AdParams(params), timeout.toLong()))
            adapter?.setAdListener(adListener)
        } catch (e: AdException) {
            CoreLog.logError("RewardVideoControllerImpl", "loadAdAdapter fail: $e")
        }
    }

    /**
     * Logs a warning on every check made after release, then returns the flag.
     */
    fun isReleased(): Boolean {
        if (released) {
            CoreLog.logWarn("TMERewardVideoAD", "releaseCheck, ad has been released, return")
        }
        return released
    }

    /**
     * A load response is only logged here.
     */
    override fun onAdResponse(adResponse: AdResponse) {
        CoreLog.logInfo("RewardVideoControllerImpl", "onAdLoadSuccess")
    }

    /**
     * The "?: Unit" form gives a Unit result when there is no adapter, so the call does nothing.
     */
    override fun allowBackPress(allow: Boolean) = adapter?.allowBackPress(allow) ?: Unit

    override fun allowShowOpenVip(allow: Boolean) = adapter?.allowShowOpenVip(allow) ?: Unit

    override fun bindVLView(container: ViewGroup, bundle: Bundle) =
        adapter?.bindVLView(container, bundle) ?: Unit

    /**
     * Also maps slotId as a side effect. It returns false when the slot has no pos config.
     */
    override fun canShowWithoutLoadFirst(): Boolean {
        val p = mapPosId(null)
        if (slotId != p) {
            slotId = p
            params.putValue(p, "slot_id")
        }
        return PosConfigManager.getPosConfig(slotId)?.rewardAdLocalCache ?: false
    }

    /**
     * Gives "UNKNOWN" when no adapter is set.
     */
    override fun getAdNetWorkName(): String {
        return adapter?.getAdvertiserName() ?: "UNKNOWN"
    }

    /**
     * Gives null after release even if an adapter is still set.
     */
    override fun getCustomParams(): String? {
        if (isReleased()) return null
        return adapter?.getCustomParams()
    }

    /**
     * The value comes from the adapter's getEPCM, or 0 when there is no adapter.
     */
    override fun getECPM(): Int {
        return adapter?.getEPCM() ?: 0
    }

    /**
     * Also gives an empty string when the adapter itself returns null.
     */
    override fun getECPMLevel(): String? {
        return adapter?.getECPMLevel() ?: ""
    }

    override fun getExpireTimestamp(): Long {
        return adapter?.getExpireTimestamp() ?: 0L
    }

    override fun getExtra(key: String): Any? {
        if (isReleased()) {
            return null
        }
        return adapter?.getExtra(key)
    }

    /**
     * Reads params directly, so it works before any adapter exists and after release.
     */
    override fun getLoadAdParamsValue(key: String): Any? {
        return params.get<Any>(key)
    }

    override fun getLocalPreloadedCover(): String? {
        return adapter?.getLocalPreloadedCover()
    }

    override fun getRewardLeftTime(): Int {
        return adapter?.getRewardLeftTime() ?: 0
    }

    override fun getRewardTime(): Int {
        return adapter?.getRewardTime() ?: 0
    }

    override fun getSourceIdsConfig(): String? {
        if (isReleased()) {
            return null
        }
        return adapter?.getSourceIdsConfig()
    }

    override fun getSourceIdsConfigMd5Code(): String? {
        if (isReleased()) return null
        return adapter?.getSourceIdsConfigMd5Code()
    }

    /**
     * Gives an empty string after release, when there is no adapter, and when the adapter returns
     * null.
     */
    override fun getVerifyContent(): String {
        if (isReleased()) return ""
        return adapter?.getVerifyContent() ?: ""
    }

    override fun hasCacheAd(): Boolean {
        return adapter?.hasCacheAd() ?: false
    }

    override fun hasShown(): Boolean {
        return adapter?.hasShown() ?: false
    }

    /**
     * With no adapter the ad counts as expired, unlike the other boolean queries, which default to
     * false.
     */
    override fun isAdExpired(): Boolean {
        return adapter?.isExpired() ?: true
    }

    /**
     * False after release or when there is no adapter.
     */
    override fun isAdValid(): Boolean {
        if (isReleased()) return false
        return adapter?.isAdValid() ?: false
    }

    override fun isVLPrepareFinished(): Boolean {
        return adapter?.isVLPrepareFinished() ?: false
    }

    /**
     * The identity hash in the log tells controller instances apart. After mapping the slot id,
     * the load runs as an AdLoadCallable on TaskExecutor. The callback casts its result with as?,
     * so any result that is not a Boolean reaches onLoadAdResult as null.
     */
    override fun loadAD() {
        CoreLog.logInfo("RewardVideoControllerImpl", "${System.identityHashCode(this)} loadAd")
        val p = mapPosId(null)
        if (slotId != p) {
            slotId = p
            params.putValue(p, "slot_id")
        }
        val resultCallback = ValueCallback<Any?> {
            onLoadAdResult(it as? Boolean)
        }
        AdLogAppender2.appendAndLog(StringBuilder("doLoadAd("), slotId, "), submit task", "BaseAdController")
        // Unchecked cast, because AdLoadCallable takes a controller typed with the general
        // AdAdapter.
        @Suppress("UNCHECKED_CAST")
        TaskExecutor.submitWithCallback(AdLoadCallable(this as BaseAdController<AdAdapter>), resultCallback)

    }

    companion object {

        @JvmStatic
        private fun onLoadAdResult(boolean: Boolean?) {
            if (boolean == true) {
                // The load result needs no further handling here.
            }
        }

    }

    override fun needGetRewardType(flag: Int) =
        adapter?.needGetRewardType(flag) ?: Unit

    override fun pauseAd() = adapter?.pauseAd() ?: Unit

    /**
     * Order of steps: the adapter is released first. Then the listener is swapped for a wrapper
     * built with null, then the flag is set, then ActivityTracker is asked about reporting. The
     * adapter field keeps its reference, so only the getters that call isReleased stop reading
     * from it.
     */
    override fun release() {
        adapter?.release()
        adListener = RewardADListenerAdapter(null)
        released = true
        ActivityTracker.checkNeedReport("rewardAdRelease")
    }

    override fun removeCacheAd() = adapter?.removeCacheAd() ?: Unit

    override fun reportEvent(madReportEvent: MadReportEvent) {
        adapter?.reportEvent(madReportEvent)
    }

    override fun resumeAd() = adapter?.resumeAd() ?: Unit

    override fun setAccountBalance(balance: Long) =
        adapter?.setAccountBalance(balance) ?: Unit

    override fun setAutoClose(autoclose: Boolean) =
        adapter?.setAutoClose(autoclose) ?: Unit

    override fun setChannelType(channelType: String?) =
        adapter?.setChannelType(channelType) ?: Unit

    override fun setCloseAction(closeCallback: ValueCallback<Boolean>?) =
        adapter?.setCloseAction(closeCallback) ?: Unit

    override fun setCloseDialog(customDialog: View?) =
        adapter?.setCloseDialog(customDialog) ?: Unit

    override fun setCloseDialogTips(
        title: String?,
        keepTips: String?,
        finishTips: String?,
        closeType: String?
    ) =
        adapter?.setCloseDialogTips(title, keepTips, finishTips, closeType) ?: Unit

    override fun setCloseDialogTipsColor(
        titleColor: String?,
        cancelKeepBackground: String?,
        cancelKeepTextColor: String?
    ) =
        adapter?.setCloseDialogTipsColor(
            titleColor,
            cancelKeepBackground,
            cancelKeepTextColor
        ) ?: Unit

    override fun setCustomAutoOpenCloseView(view: View) =
        adapter?.setCustomAutoOpenCloseView(view) ?: Unit

    override fun setCustomExtraRewardInfo(customExtraRewardInfo: String?) =
        adapter?.setCustomExtraRewardInfo(customExtraRewardInfo) ?: Unit

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) =
        adapter?.setCustomFloatPlayerView(view, layoutParams) ?: Unit

    override fun setCustomFlowInfo(customFlowInfo: JSONObject?) =
        adapter?.setCustomFlowInfo(customFlowInfo) ?: Unit

    override fun setCustomGradientRewardInfo(customGradientRewardInfo: String?) =
        adapter?.setCustomGradientRewardInfo(customGradientRewardInfo) ?: Unit

    override fun setCustomReqNextView(view: View?) =
        adapter?.setCustomReqNextView(view) ?: Unit

    override fun setLeftTopTips(
        leftTopTips: CharSequence?,
        twoBtnOkTips: CharSequence?,
        twoBtnCancelTips: CharSequence?
    ) =
        adapter?.setLeftTopTips(leftTopTips, twoBtnOkTips, twoBtnCancelTips) ?: Unit

    /**
     * Merges the given params into the existing ones, with matching keys overwritten. An adapter
     * that is already loaded sees the new values only on its next loadAd.
     */
    override fun setLoadAdParams(params: LoadAdParams) {
        this.params.putAll(params.params)
    }

    override fun setOneMoreAdTips(oneMoreAdTips: String?) =
        adapter?.setOneMoreAdTips(oneMoreAdTips) ?: Unit

    override fun setPlayWithAudioFocus(playWithAudioFocus: Boolean) =
        adapter?.playWithAudioFocus(playWithAudioFocus) ?: Unit

    /**
     * The cast only widens the value type to nullable to match the adapter's signature.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) =
        adapter?.setReportPassThroughMap(reportExtra as HashMap<String, Any?>) ?: Unit

    override fun setRewardADCloseDialogTips(
        title: String?,
        contentDesc: String?,
        confirmTips: String?,
        cancelTips: String?,
        contentDescV2: String?,
        noWatchAdConfirmTips: String?
    ) =
        adapter?.setRewardADCloseDialogTips(
            title,
            contentDesc,
            confirmTips,
            cancelTips,
            contentDescV2,
            noWatchAdConfirmTips
        ) ?: Unit

    override fun setRewardADTopTips(
        beforeRewardTips: String?,
        afterRewardTips: String?,
        beforeFreeTrailTips: String?,
        afterFreeTrailTips: String?
    ) =
        adapter?.setRewardADTopTips(
            beforeRewardTips,
            afterRewardTips,
            beforeFreeTrailTips,
            afterFreeTrailTips
        ) ?: Unit

    override fun setRewardADTopTipsV2(
        beforeRewardTips: String?,
        duringRewardTips: String?,
        afterRewardTips: String?
    ) =
        adapter?.setRewardADTopTipsV2(
            beforeRewardTips,
            duringRewardTips,
            afterRewardTips
        ) ?: Unit

    override fun setRewardFreeTime(freeTime: Int) =
        adapter?.setRewardFreeTime(freeTime) ?: Unit

    override fun setRewardPass(rewardPass: String?) =
        adapter?.setRewardPass(rewardPass) ?: Unit

    override fun setRewardPassExt(rewardPassExt: String?) =
        adapter?.setRewardPassExt(rewardPassExt) ?: Unit

    override fun setSwitchCloseDialogTipsColor(buttonBgColor: String) =
        adapter?.setSwitchCloseDialogTipsColor(buttonBgColor) ?: Unit

    override fun setTransparentTheme(transparentTheme: Boolean) =
        adapter?.setTransparentTheme(transparentTheme) ?: Unit

    override fun setVideoVolumeOn(videoVolumeOn: Boolean) =
        adapter?.setVideoVolumeOn(videoVolumeOn) ?: Unit

    /**
     * Checks run in a fixed order: released, then the repeat-show guard, then an on-the-spot load,
     * then the show itself. Each failure path records a show-fail event with slotId2.
     */
    override fun showAD(context: Context) {
        if (isReleased()) {
            AdEventTracker.onShowFail(slotId2, "released")
            onAdFailed(AdException.AD_RELEASED)
            return
        }
        // When guard() reports a show already in progress, the call ends after reporting
        // "repeated_show". No onAdFailed is sent, so the listener of the show in progress is left
        // alone.
        if (RepeatShowGuard.guard()) {
            CoreLog.logInfo("RewardVideoControllerImpl", "repeated show ad")
            AdEventTracker.onShowFail(slotId2, "repeated show ad")
            AttaReportManager.reportModel(ReportEvent("repeated_show"))
            return
        }
        // Without a loaded adapter, load one on the spot when the pos config allows it
        if (adapter == null) {
            val canShowWithoutLoadFirst = canShowWithoutLoadFirst()
            StringBoolLogUtil.log("canShowWithoutLoadFirst:", canShowWithoutLoadFirst, "RewardVideoControllerImpl")
            if (canShowWithoutLoadFirst) {
                loadAdAdapter()
            }
        }
        // A local copy means the null check and triggerShowAd use the same single read of the
        // field.
        val adapter = this.adapter
        if (adapter != null) {
            adapter.triggerShowAd(context)
        } else {
            AdEventTracker.onShowFail(slotId2, "no ad adapter")
            // The show ends here: the guard set above is released, as the listener does for a
            // show that ends in an error.
            RepeatShowGuard.showing.compareAndSet(true, false)
            onAdFailed(AdException.NO_ADAPTER)
        }
    }

    override fun showAutoOpenCloseButton(show: Boolean) =
        adapter?.showAutoOpenCloseButton(show) ?: Unit

    override fun showRewardToast() = adapter?.showRewardToast() ?: Unit

    override fun vlEventPost(eventId: String, params: Map<String, Any>) =
        adapter?.vlEventPost(eventId, params) ?: Unit

    /**
     * This type string goes into the AdRequest built by loadAdAdapter.
     */
    override fun getAdType(): String = "reward_video"

    /**
     * Dropped when no adapter is set.
     */
    override fun cacheCurrentAd() {
        adapter?.cacheCurrentAd()
    }

}
