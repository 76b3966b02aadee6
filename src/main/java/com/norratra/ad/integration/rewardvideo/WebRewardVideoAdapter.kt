/*
 * Wraps a TMERewardVideoAD for a web-driven reward video flow. loadAd builds the ad, writes cache
 * flags into the load params and starts loading, and most setters then forward flow, extra,
 * pass-through and report data to that ad. A separately supplied TMERewardVideoAdAsset, when set,
 * is used first for event reporting. Reward-gradient callbacks record a level that
 * reportReceiveReward later attaches to its reward_receive event, so loadAd must run before the
 * forwarding calls do anything.
 */
package com.norratra.ad.integration.rewardvideo

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject
import java.util.HashMap

open class WebRewardVideoAdapter : RewardADListener {

    /**
     * Ad created by loadAd; every forwarding method does nothing while this is null.
     */
    protected var rewardVideoAd: TMERewardVideoAD? = null
    /**
     * When set, showRewardAd reports through it instead of rewardVideoAd.
     */
    protected var rewardVideoAsset: TMERewardVideoAdAsset? = null
    /**
     * Set only by onRewardGradientLevelAndTime and cleared by no method here; reportReceiveReward
     * uses the asset only once this is true.
     */
    protected var rewardGradientReceived: Boolean = false
    protected var rewardLevel: Int = 0
    var slotId: String = ""
        protected set
    var resourceId: String = ""
        private set
    var rewardTag: String = ""

    /**
     * Final, so subclasses cannot change it; it only defers to the RewardADListener default, like
     * the other final super-calling overrides.
     */
    final override fun onAdCustomContainer(adContainer: FrameLayout) {
        super.onAdCustomContainer(adContainer)
    }

    override fun onError(error: AdError) {
        throw NullPointerException()
    }

    final override fun onVipAdCustomContainer(customContainer: FrameLayout) {
        super.onVipAdCustomContainer(customContainer)
    }

    final override fun onCloseAutoOpen(errorcode: Int) {
        super.onCloseAutoOpen(errorcode)
    }

    final override fun onOpenVipShow() {
        super.onOpenVipShow()
    }

    override fun onADLoad() {
        throw NullPointerException()
    }

    final override fun onADSkip() {}

    override fun onRewardGradientLevelAndTime(rewardLevel: Int, rewardTime: Int) {
        this.rewardGradientReceived = true
        this.rewardLevel = rewardLevel
    }

    fun loadAd(
        context: Context,
        slotId: String,
        resourceId: String,
        params: LoadAdParams,
        onlyLoadCache: Boolean
    ) {
        this.rewardVideoAd = TMERewardVideoAD(context, slotId, RewardAdListenerImpl(this))
        this.slotId = slotId
        this.resourceId = resourceId
        // This one slot always loads with reward_source_cache false; any other slot reads the
        // incoming value, with true as the fallback, and writes it back so the key is always set.
        if (slotId == "40123701") {
            params.params.paramsMap["reward_source_cache"] = false
        } else {
            val serverCache = params.params.getBoolean("reward_source_cache", true)
            params.params.paramsMap["reward_source_cache"] = serverCache
            CoreLog.logInfo("WebReward", "loadAd cache flag: $serverCache")
        }
        // Both flags must be written before setLoadAdParams and loadAD so the load sees them.
        params.params.paramsMap["load_cache_only"] = onlyLoadCache
        rewardVideoAd?.setLoadAdParams(params)
        rewardVideoAd?.loadAD()
    }

    fun release() {
        rewardVideoAd?.release()
    }

    fun setCustomFlowInfo(flowJsonInfo: JSONObject?) {
        rewardVideoAd?.setCustomFlowInfo(flowJsonInfo)
        (rewardVideoAsset as? TMERewardVideoAD)?.setCustomFlowInfo(flowJsonInfo)
    }

    fun setCustomExtraRewardInfo(customExtraInfo: String?) {
        rewardVideoAd?.setCustomExtraRewardInfo(customExtraInfo)
        (rewardVideoAsset as? TMERewardVideoAD)?.setCustomExtraRewardInfo(customExtraInfo)
    }

    fun setRewardPass(rewardPassThrough: String?) {
        rewardVideoAd?.setRewardPass(rewardPassThrough)
    }

    fun setRewardPassExt(rewardPassExt: String?) {
        rewardVideoAd?.setRewardPassExt(rewardPassExt)
    }

    fun setRewardAdAsset(adAsset: TMERewardVideoAdAsset) {
        this.rewardVideoAsset = adAsset
    }

    /**
     * Reports madReportEvent rather than showing anything itself; returns false only when no asset
     * is set and the rewardVideoAd path yields null, for example before loadAd.
     */
    open fun showRewardAd(madReportEvent: MadReportEvent?): Boolean {
        CoreLog.logInfo("WebReward", "showRewardAd = $rewardVideoAsset, loadRewardAd = $rewardVideoAd")
        rewardVideoAsset?.reportEvent(madReportEvent!!) ?: rewardVideoAd?.reportEvent(madReportEvent!!)
        ?: return false
        return true
    }

    fun setReportPassThroughMap(reportExtra: HashMap<String, String>) {
        rewardVideoAd?.setReportPassThroughMap(reportExtra)
    }

    fun removeCacheAd() {
        rewardVideoAd?.removeCacheAd()
    }

    /**
     * Uses rewardVideoAd when no asset is set or no gradient callback has arrived, and returns
     * false only if that ad is also null. The level is sent only when positive: level 3 gives "3",
     * level 0 gives null. resourceId becomes the event's sceneId.
     */
    fun reportReceiveReward(): Boolean {
        if (rewardVideoAsset == null || !rewardGradientReceived) {
            val rewardVideoAd = rewardVideoAd ?: return false
            val reportEvent = MadReportEvent(
                "reward_receive",
                if (rewardLevel > 0) rewardLevel.toString() else null
            )
            reportEvent.sceneId = resourceId
            rewardVideoAd.reportEvent(reportEvent)
            return true
        }
        CoreLog.logInfo("WebReward", "receiveReward")
        val rewardVideoAsset = rewardVideoAsset ?: return true
        val reportEvent = MadReportEvent(
            "reward_receive",
            if (rewardLevel > 0) rewardLevel.toString() else null
        )
        reportEvent.sceneId = resourceId
        rewardVideoAsset.reportEvent(reportEvent)
        return true
    }

    final override fun onVideoCached(videoCache: Boolean) {}
    final override fun onVideoVolumeChanged(videoVolume: Boolean) {}
    final override fun onShowCloseDialog(dialogType: View, num: Int) {
        super.onShowCloseDialog(dialogType, num)
    }

    final override fun onRewardGradient(rewardCount: Int) {
        super.onRewardGradient(rewardCount)
    }

    override fun onLandingPageOrdered() {}
}
