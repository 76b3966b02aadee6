/*
 * Takes the place of a reward video controller, and every call does nothing. Setters drop their
 * values, and load and show have no effect. Getters return fixed absent values. A caller that
 * checks hasCacheAd, isAdValid or isVLPrepareFinished before showing therefore takes its no-ad
 * path. Because isAdExpired returns true, a caller that tests for expiry never treats the missing
 * ad as usable.
 */
package com.norratra.ad.rewardvideo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.integration.rewardvideo.RewardVideoController
import com.norratra.ad.intercept.AdListener
import org.json.JSONObject
import java.util.HashMap

/**
 * The controller used while the rewardAdActive config is off: it loads and shows nothing, and
 * every value reads as absent (false, 0, "" or null; the ad counts as expired, as with the real
 * controller before it has an ad).
 */
class NoopRewardVideoController : RewardVideoController {
    /**
     * The listener is dropped, so this controller never delivers a load, show, reward or close
     * callback.
     */
    override fun setAdListener(adListener: AdListener) {}

    override fun setAudioContext(audioContext: AudioContext) {}

    override fun allowBackPress(allow: Boolean) {}

    override fun allowShowOpenVip(allow: Boolean) {}

    override fun bindVLView(container: ViewGroup, bundle: Bundle) {}

    /**
     * False, so callers are held to loading first, and loadAD never produces an ad.
     */
    override fun canShowWithoutLoadFirst(): Boolean = false

    override fun getAdNetWorkName(): String = ""

    override fun getCustomParams(): String? = null

    /**
     * 0 is below any positive ecpm, so this controller never ranks above a real one.
     */
    override fun getECPM(): Int = 0

    /**
     * Returns an empty string, although the type allows null.
     */
    override fun getECPMLevel(): String? = ""

    /**
     * Epoch 0 is already past, which agrees with isAdExpired returning true.
     */
    override fun getExpireTimestamp(): Long = 0L

    override fun getExtra(key: String): Any? = null

    override fun getLoadAdParamsValue(key: String): Any? = null

    override fun getLocalPreloadedCover(): String? = null

    /**
     * No reward time is left or required, so there is nothing to count down.
     */
    override fun getRewardLeftTime(): Int = 0

    override fun getRewardTime(): Int = 0

    override fun getSourceIdsConfig(): String? = null

    override fun getSourceIdsConfigMd5Code(): String? = null

    override fun getVerifyContent(): String = ""

    override fun hasCacheAd(): Boolean = false

    override fun hasShown(): Boolean = false

    /**
     * True even though no ad was ever loaded. This is the same as the real controller before it
     * has an ad.
     */
    override fun isAdExpired(): Boolean = true

    override fun isAdValid(): Boolean = false

    override fun isVLPrepareFinished(): Boolean = false

    /**
     * Does nothing. Because no listener is kept, neither success nor failure is reported, and a
     * caller waiting on the load gets no answer.
     */
    override fun loadAD() {}

    override fun needGetRewardType(flag: Int) {}

    override fun pauseAd() {}

    /**
     * There is nothing to free, so it can be called any number of times.
     */
    override fun release() {}

    override fun removeCacheAd() {}

    /**
     * Events are discarded, not queued for later.
     */
    override fun reportEvent(madReportEvent: MadReportEvent) {}

    override fun resumeAd() {}

    override fun setAccountBalance(balance: Long) {}

    override fun setAutoClose(autoclose: Boolean) {}

    override fun setChannelType(channelType: String?) {}

    /**
     * The callback is never invoked, so no close result arrives.
     */
    override fun setCloseAction(closeCallback: ValueCallback<Boolean>?) {}

    override fun setCloseDialog(customDialog: View?) {}

    override fun setCloseDialogTips(title: String?, keepTips: String?, finishTips: String?, closeType: String?) {}

    override fun setCloseDialogTipsColor(titleColor: String?, cancelKeepBackground: String?, cancelKeepTextColor: String?) {}

    override fun setCustomAutoOpenCloseView(view: View) {}

    override fun setCustomExtraRewardInfo(customExtraRewardInfo: String?) {}

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {}

    override fun setCustomFlowInfo(customFlowInfo: JSONObject?) {}

    override fun setCustomGradientRewardInfo(customGradientRewardInfo: String?) {}

    override fun setCustomReqNextView(view: View?) {}

    override fun setLeftTopTips(leftTopTips: CharSequence?, twoBtnOkTips: CharSequence?, twoBtnCancelTips: CharSequence?) {}

    override fun setLoadAdParams(params: LoadAdParams) {}

    override fun setOneMoreAdTips(oneMoreAdTips: String?) {}

    override fun setPlayWithAudioFocus(playWithAudioFocus: Boolean) {}

    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {}

    override fun setRewardADCloseDialogTips(title: String?, contentDesc: String?, confirmTips: String?, cancelTips: String?, contentDescV2: String?, noWatchAdConfirmTips: String?) {}

    override fun setRewardADTopTips(beforeRewardTips: String?, afterRewardTips: String?, beforeFreeTrailTips: String?, afterFreeTrailTips: String?) {}

    override fun setRewardADTopTipsV2(beforeRewardTips: String?, duringRewardTips: String?, afterRewardTips: String?) {}

    override fun setRewardFreeTime(freeTime: Int) {}

    override fun setRewardPass(rewardPass: String?) {}

    override fun setRewardPassExt(rewardPassExt: String?) {}

    override fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {}

    override fun setTransparentTheme(transparentTheme: Boolean) {}

    override fun setVideoVolumeOn(videoVolumeOn: Boolean) {}

    /**
     * Opens no screen and does not keep the context.
     */
    override fun showAD(context: Context) {}

    override fun showAutoOpenCloseButton(show: Boolean) {}

    override fun showRewardToast() {}

    /**
     * The event and its params are discarded.
     */
    override fun vlEventPost(eventId: String, params: Map<String, Any>) {}

    /**
     * There is no current ad to cache.
     */
    override fun cacheCurrentAd() {}
}
