package com.norratra.ad.integration.rewardvideo

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.rewardvideo.RewardADListenerAdapter
import com.norratra.ad.rewardvideo.RewardVideoControllerImpl
import com.norratra.ad.rewardvideo.createRewardVideoController
import com.norratra.ad.rewardvideo2.MainThreadRewardADListener
import org.json.JSONObject
import java.util.HashMap

/**
 * A reward video ad for one slot, loaded and shown by the app. Every call goes to the slot's
 * RewardVideoController; listener callbacks pass through MainThreadRewardADListener tagged with
 * the slot id, as for a cached reward asset.
 */
@Keep2
class TMERewardVideoAD(context: Context, private val slotId: String, listener: RewardADListener?) :
    TMERewardVideoAdAsset {

    private val controller: RewardVideoController

    init {
        TMEAds.isInitialized()
        controller = createRewardVideoController(context, slotId)
        controller.setAdListener(RewardADListenerAdapter(MainThreadRewardADListener(listener, slotId)))
    }

    fun setLoadAdParams(params: LoadAdParams) {
        controller.setLoadAdParams(params)
    }

    fun loadAD() {
        controller.loadAD()
    }

    /**
     * True when this slot may show its locally cached ad without a load first.
     */
    fun canShowWithoutLoadFirst(): Boolean {
        return controller.canShowWithoutLoadFirst()
    }

    override fun showAD(context: Context) {
        controller.showAD(context)
    }

    /**
     * Replaces the listener given to the constructor.
     */
    override fun setRewardAdListener(listener: RewardADListener) {
        controller.setAdListener(RewardADListenerAdapter(MainThreadRewardADListener(listener, slotId)))
    }

    /**
     * Closes the ad the controller's current adapter shows; nothing happens before an adapter
     * exists or with the no-op controller.
     */
    override fun closeAD() {
        (controller as? RewardVideoControllerImpl)?.adapter?.closeAD()
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
        controller.reportEvent(madReportEvent)
    }

    override fun getCustomParams(): String? {
        return controller.getCustomParams()
    }

    override fun getExtra(key: String): Any? {
        return controller.getExtra(key)
    }

    override fun getVerifyContent(): String {
        return controller.getVerifyContent()
    }

    fun setCustomFlowInfo(customFlowInfo: JSONObject?) {
        controller.setCustomFlowInfo(customFlowInfo)
    }

    fun setCustomExtraRewardInfo(customExtraRewardInfo: String?) {
        controller.setCustomExtraRewardInfo(customExtraRewardInfo)
    }

    fun setRewardPass(rewardPass: String?) {
        controller.setRewardPass(rewardPass)
    }

    fun setRewardPassExt(rewardPassExt: String?) {
        controller.setRewardPassExt(rewardPassExt)
    }

    fun setReportPassThroughMap(reportExtra: HashMap<String, String>) {
        controller.setReportPassThroughMap(HashMap<String, Any>(reportExtra))
    }

    fun removeCacheAd() {
        controller.removeCacheAd()
    }

    fun cacheCurrentAd() {
        controller.cacheCurrentAd()
    }

    fun release() {
        controller.release()
    }
}
