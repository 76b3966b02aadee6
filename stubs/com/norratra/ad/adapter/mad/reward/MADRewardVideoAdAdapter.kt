// Stand-in for the ad SDK's MAD reward-video adapter (not rebuilt: no ad server, no reward ad is delivered here).
package com.norratra.ad.adapter.mad.reward

import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.model.AdEvent
import com.norratra.ad.trace.AdEventDispatcher

/**
 * No reward ad is delivered: a load answers the reward no-ad error (4001108 "无广告", as
 * RewardOldLoadHandler does), a show with nothing loaded tells the listener the same error, nothing
 * is ever shown, cached or rewarded, and the tips, dialog and volume settings are only kept.
 */
class MADRewardVideoAdAdapter(context: Context, entry: AdNetworkEntry, params: AdParams) :
    RewardVideoAdapter(context, entry, params) {

    /**
     * Receives the adapter's ad events (built by RewardAdCallbackUtil.dispatch).
     */
    interface RewardAdCallback {
        fun onAdEvent(event: AdEvent)
    }

    private var loadParams: AdParams = params
    private val cachedKeys = HashSet<String>()
    private var autoClose = false
    private var volumeOn = true
    private var backPressAllowed = true

    override fun loadAd() {
        onAdapterLoadFail(NO_AD_CODE, NO_AD_MSG)
    }

    override fun showAd(context: Context) {
        showAdV2(context, null)
    }

    override fun showAdV2(context: Context, params: RewardVideoAdParams?) {
        // Nothing was loaded, so the show fails the way a load does (event 10002 with the error).
        mAdListener?.let {
            AdEventDispatcher.dispatch(AdEvent.Builder(10002)
                    .addExtra(NO_AD_CODE, "errCode")
                    .addExtra(NO_AD_MSG, "errMsg"), it)
        }
    }

    override fun hasShown(): Boolean = false

    /**
     * Called once an ad's material is cached under cacheKey (CacheCompletionCallback).
     */
    fun handleCached(cacheKey: String) {
        synchronized(cachedKeys) {
            cachedKeys.add(cacheKey)
        }
    }

    override fun hasCacheAd(): Boolean = false

    override fun pauseAd() {
    }

    override fun resumeAd() {
    }

    override fun closeAD() {
    }

    override fun getECPMLevel(): String? = null

    override fun getEPCM(): Int = 0

    override fun playWithAudioFocus(playWithAudioFocus: Boolean) {
    }

    override fun setLoadAdParams(loadAdParams: AdParams) {
        loadParams = loadAdParams
    }

    override fun getExpireTimestamp(): Long = 0L

    override fun setCloseDialog(closeDialog: View?) {
    }

    override fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
    }

    override fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?,
                                lessThanRewardTimeText: CharSequence?) {
    }

    override fun setRewardADCloseDialogTips(videoDialogText: String?, videoConfirmButtonText: String?,
                                            videoCancelButtonText: String?, pageDialogText: String?,
                                            pageConfirmButtonText: String?, pageCancelButtonText: String?) {
    }

    override fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?,
                                    pageUnmetTipsText: String?, pageHasDoneTipsText: String?) {
    }

    override fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?,
                                    cancelButtonText: String?, closeTipUnmetText: String?) {
    }

    override fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?,
                                         cancelButtonTextColor: String?) {
    }

    override fun allowBackPress(allow: Boolean) {
        backPressAllowed = allow
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
        volumeOn = isVolumeOn
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
    }

    override fun setAutoClose(autoClose: Boolean) {
        this.autoClose = autoClose
    }

    companion object {
        private const val NO_AD_CODE = 4001108
        private const val NO_AD_MSG = "无广告"
    }
}
