/*
 * Contract for reward video adapters. Subclasses must load, show, pause, resume and close the ad,
 * report eCPM and expiry, and accept close-dialog and tip texts, colors and callbacks. Most
 * optional features are open methods that do nothing or return null, false, 0 or an empty string,
 * so a subclass overrides only what its network supports. triggerShowAd is a fixed entry point
 * that calls showAd. isExpired relies on getExpireTimestamp being in seconds.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.intercept.AdParams
import org.json.JSONObject
import java.util.HashMap

abstract class RewardVideoAdapter(
    context: Context,
    entry: AdNetworkEntry,
    params: AdParams) : BaseAdAdapter(context, entry, params) {

    /**
     * load
     */
    abstract fun loadAd()

    /**
     * Null means no cover has been preloaded locally.
     */
    open fun getLocalPreloadedCover(): String? = null

    /**
     * show
     */
    abstract fun showAd(context: Context)

    /**
     * Not open, so subclasses cannot change this entry point; it only delegates to showAd.
     */
    fun triggerShowAd(context: Context) {
        showAd(context)
    }

    abstract fun hasShown(): Boolean

    /**
     * The default does nothing and does not fall back to showAd, so calling it on an adapter that
     * does not override it shows nothing.
     */
    open fun showAdV2(context: Context, params: RewardVideoAdParams?) {
    }

    /**
     * 自定义viewtag（custom扩展广告）
     */
    open fun setCustomAutoOpenCloseView(view: View) {}
    open fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {}
    open fun setCustomReqNextView(view: View?) {}
    /**
     * 自定义v2
     */
    open fun setCustomFlowInfo(info: JSONObject?) {}
    open fun setCustomGradientRewardInfo(gradientInfo: String?) {}
    open fun setCustomExtraRewardInfo(extraInfo: String?) {}
    /**
     * pause
     */
    abstract fun pauseAd()

    /**
     * resume
     */
    abstract fun resumeAd()

    /**
     * close
     */
    abstract fun closeAD()

    /**
     * eCPMLevel
     */
    abstract fun getECPMLevel(): String?

    /**
     * ECPM
     */
    abstract fun getEPCM(): Int

    /**
     * reward是否可以在后台静音/发声
     */
    abstract fun playWithAudioFocus(playWithAudioFocus: Boolean)

    /**
     * 设置load参数
     */
    abstract fun setLoadAdParams(loadAdParams: AdParams)

    /**
     * s2s rewardVideo删除缓存广告
     */
    open fun removeCacheAd() {}

    open fun cacheCurrentAd() {}

    /**
     * Defaults to false; the matching cacheCurrentAd and removeCacheAd defaults do nothing.
     */
    open fun hasCacheAd(): Boolean = false

    open fun getCustomParams(): String? {
        return null
    }

    open fun getExtra(key: String): Any? {
        return null
    }

    /**
     * Returns an empty string rather than null when not overridden.
     */
    open fun getVerifyContent(): String {
        return ""
    }

    open fun getSourceIdsConfig(): String? {
        return null
    }

    open fun getSourceIdsConfigMd5Code(): String? {
        return null
    }

    open fun showAutoOpenCloseButton(show: Boolean) {

    }

    open fun setOneMoreAdTips(oneMoreAdTips: String?) {

    }

    open fun needGetRewardType(type: Int) {

    }

    open fun setReportPassThroughMap(reportExtra: HashMap<String, Any?>) {

    }

    open fun setAudioContext(audioContext: AudioContext) {

    }

    open fun setRewardPassExt(rewardPass: String?) {
    }

    /**
     * Must be in seconds, because isExpired compares it with System.currentTimeMillis() / 1000.
     */
    abstract fun getExpireTimestamp(): Long

    open fun isExpired(): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        val expireTimeStamp = getExpireTimestamp()
        // The comparison is strict. With now = 1000 s, an expiry of 1000 is not yet expired and an
        // expiry of 999 is expired. An expiry of 0 makes the ad expired at once.
        return currentTime > expireTimeStamp
    }

    /**
     * set sHOW DIALOG IF NEED
     * 关闭弹窗提示
     */
    abstract fun setCloseDialog(closeDialog: View?)

    open fun showRewardToast() {

    }

    abstract fun setCloseAction(closeClick: ValueCallback<Boolean>?)

    /**
     * SET LEFT TIPS IF NEED(左上角倒计时)
     */
    abstract fun setLeftTopTips(unmetTipsText: CharSequence?,
                                hasDoneTipsText: CharSequence?,
                                lessThanRewardTimeText: CharSequence?)

    /**
     * Returns 0 unless a subclass tracks the remaining reward time.
     */
    open fun getRewardLeftTime(): Int {
        return 0
    }

    /**
     * Takes separate dialog and button texts for the video stage and the page stage.
     */
    abstract fun setRewardADCloseDialogTips(videoDialogText: String?,
                                            videoConfirmButtonText: String?, videoCancelButtonText: String?, pageDialogText: String?,
                                            pageConfirmButtonText: String?, pageCancelButtonText: String?)

    /**
     * Takes an unmet tip and a done tip for each of the video and page stages.
     */
    abstract fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?,
                                    pageUnmetTipsText: String?, pageHasDoneTipsText: String?)

    open fun setRewardADTopTipsV2(videoShorterThanRewardTipsText: String?, videoUnmetTipsText: String?,
                                  videoHasDoneTipsText: String?) {

    }

    abstract fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?,
                                    cancelButtonText: String?, closeTipUnmetText: String?)

    open fun setRewardFreeTime(freeTime: Int) {

    }

    abstract fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?)

    open fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {

    }

    /**
     * time between video status is play and can reward
     */
    open fun getRewardTime(): Int {
        // Returns 0 unless a subclass measures the time from play start to reward.
        return 0
    }

    /**
     * 返回键取消事件
     */
    abstract fun allowBackPress(allow: Boolean)

    open fun setAccountBalance(balance: Long) {
    }

    /**
     * rewardPass
     */
    open fun setRewardPass(rewardPass: String?) {
    }

    /**
     * release 全局
     */
    open fun release() {

    }

    /**
     * Valid by default, and independent of isExpired; callers needing both must check both.
     */
    open fun isAdValid(): Boolean = true

    open fun setChannelType(channelType: String?) {

    }

    /**
     * 是否静音
     */
    abstract fun setVideoVolumeOn(isVolumeOn: Boolean)

    /**
     * Returns false unless a subclass prepares the VL view; bindVLView does nothing by default.
     */
    open fun isVLPrepareFinished(): Boolean = false

    open fun bindVLView(container: ViewGroup, bundle: Bundle) {

    }

    open fun setRewardAdParams(params: RewardVideoAdParams) {

    }

    open fun vlEventPost(eventId: String, params: Map<String, Any>) {

    }

    open fun allowShowOpenVip(allow: Boolean) {
    }

    abstract fun reportEvent(madReportEvent: MadReportEvent)

    abstract fun setAutoClose(autoClose: Boolean)

    open fun setTransparentTheme(transparentTheme: Boolean) {
    }
}
