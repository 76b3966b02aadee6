/*
 * Declares the full surface of one reward video slot: setters for show-time texts, colours, views
 * and reward values; the lifecycle calls loadAD, showAD, pauseAd, resumeAd and release; and
 * getters for the loaded ad's values. TMERewardVideoAD holds one instance, calls setAdListener on
 * it once at construction and again whenever the app replaces its listener, and forwards each
 * public call to it.
 */
package com.norratra.ad.integration.rewardvideo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.intercept.AdListener
import org.json.JSONObject
import java.util.HashMap

/**
 * One reward-video slot as the SDK drives it: load, show, the show-time texts and views, and the
 * values of the loaded ad. createRewardVideoController picks the real controller or the no-op one.
 */
interface RewardVideoController {
    /**
     * The listener that receives the slot's ad events.
     */
    fun setAdListener(adListener: AdListener)

    fun setAudioContext(audioContext: AudioContext)

    fun allowBackPress(allow: Boolean)

    fun allowShowOpenVip(allow: Boolean)

    fun bindVLView(container: ViewGroup, bundle: Bundle)

    fun canShowWithoutLoadFirst(): Boolean

    fun getAdNetWorkName(): String

    /**
     * getCustomParams, getECPMLevel and the source id getters are nullable, so callers must handle
     * null. getAdNetWorkName and getVerifyContent are declared non-null.
     */
    fun getCustomParams(): String?

    fun getECPM(): Int

    fun getECPMLevel(): String?

    fun getExpireTimestamp(): Long

    /**
     * Keyed lookups return Any?, so the caller must cast the result and handle a missing key as
     * null.
     */
    fun getExtra(key: String): Any?

    fun getLoadAdParamsValue(key: String): Any?

    fun getLocalPreloadedCover(): String?

    fun getRewardLeftTime(): Int

    fun getRewardTime(): Int

    fun getSourceIdsConfig(): String?

    fun getSourceIdsConfigMd5Code(): String?

    fun getVerifyContent(): String

    /**
     * TMERewardVideoAD exposes removeCacheAd and cacheCurrentAd directly. canShowWithoutLoadFirst
     * tells it whether showAD may run before any loadAD.
     */
    fun hasCacheAd(): Boolean

    fun hasShown(): Boolean

    fun isAdExpired(): Boolean

    fun isAdValid(): Boolean

    fun isVLPrepareFinished(): Boolean

    /**
     * TMERewardVideoAD calls this directly; any LoadAdParams must be set before it through
     * setLoadAdParams.
     */
    fun loadAD()

    fun needGetRewardType(flag: Int)

    fun pauseAd()

    fun release()

    fun removeCacheAd()

    fun reportEvent(madReportEvent: MadReportEvent)

    fun resumeAd()

    fun setAccountBalance(balance: Long)

    fun setAutoClose(autoclose: Boolean)

    fun setChannelType(channelType: String?)

    /**
     * Takes the android.webkit ValueCallback with a Boolean result; null is accepted.
     */
    fun setCloseAction(closeCallback: ValueCallback<Boolean>?)

    fun setCloseDialog(customDialog: View?)

    /**
     * Every text is nullable, so a caller may set some texts and pass null for the rest.
     */
    fun setCloseDialogTips(title: String?, keepTips: String?, finishTips: String?, closeType: String?)

    fun setCloseDialogTipsColor(titleColor: String?, cancelKeepBackground: String?, cancelKeepTextColor: String?)

    fun setCustomAutoOpenCloseView(view: View)

    fun setCustomExtraRewardInfo(customExtraRewardInfo: String?)

    /**
     * The view and its layout params arrive in one call, so the implementation receives both
     * together.
     */
    fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams)

    fun setCustomFlowInfo(customFlowInfo: JSONObject?)

    fun setCustomGradientRewardInfo(customGradientRewardInfo: String?)

    fun setCustomReqNextView(view: View?)

    fun setLeftTopTips(leftTopTips: CharSequence?, twoBtnOkTips: CharSequence?, twoBtnCancelTips: CharSequence?)

    fun setLoadAdParams(params: LoadAdParams)

    fun setOneMoreAdTips(oneMoreAdTips: String?)

    fun setPlayWithAudioFocus(playWithAudioFocus: Boolean)

    /**
     * Takes HashMap<String, Any>. TMERewardVideoAD copies its String-valued map into a new HashMap
     * before calling this, so the app's own map is never the one passed here.
     */
    fun setReportPassThroughMap(reportExtra: HashMap<String, Any>)

    fun setRewardADCloseDialogTips(title: String?, contentDesc: String?, confirmTips: String?, cancelTips: String?, contentDescV2: String?, noWatchAdConfirmTips: String?)

    fun setRewardADTopTips(beforeRewardTips: String?, afterRewardTips: String?, beforeFreeTrailTips: String?, afterFreeTrailTips: String?)

    fun setRewardADTopTipsV2(beforeRewardTips: String?, duringRewardTips: String?, afterRewardTips: String?)

    fun setRewardFreeTime(freeTime: Int)

    fun setRewardPass(rewardPass: String?)

    fun setRewardPassExt(rewardPassExt: String?)

    fun setSwitchCloseDialogTipsColor(buttonBgColor: String)

    fun setTransparentTheme(transparentTheme: Boolean)

    fun setVideoVolumeOn(videoVolumeOn: Boolean)

    /**
     * TMERewardVideoAD passes on the Context its own showAD receives, which can differ from the
     * one used to create the controller.
     */
    fun showAD(context: Context)

    fun showAutoOpenCloseButton(show: Boolean)

    fun showRewardToast()

    /**
     * Takes a read-only Map, unlike setReportPassThroughMap, which needs a HashMap.
     */
    fun vlEventPost(eventId: String, params: Map<String, Any>)

    fun cacheCurrentAd()
}
