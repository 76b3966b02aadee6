/*
 * Creates a reward video ad for a splash position and shows it on request. At construction, the
 * splash posId's config ext map must hold a non-empty string under "tailSplashRewardVideoAdr". If
 * it does and the context is non-null, the ad is built with this object as its listener and given
 * login and device load params. showRewardAd then shows it 200 ms later on the SDK context. Every
 * listener callback only logs, except onVideoError, which also shows a toast.
 */
package com.norratra.ad.connector

import android.content.Context
import android.widget.Toast
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.thread.TaskExecutor
import kotlin.jvm.Volatile

class TailSplashRewardConnector
/**
 * 正确的情况下，rewardVideoAD会赋值成功。
 * @param context 上下文
 * */
(context: Context?, splashPosId: String?) : RewardADListener {
    private val TAG = "TailSplashAndRewardConnector"
    // Stays null when the config lacks the key, the value is not a non-empty String, or the
    // context is null; showRewardAd's safe call then does nothing.
    private var rewardVideoAD: TMERewardVideoAD? = null

    /**
     * 展示激励视频广告，延迟 200ms 执行
     * */
    fun showRewardAd() {
        // The context is read from AdSdkCore when the task runs, not taken from the constructor.
        // The log below is written at once, before the delayed show.
        TaskExecutor.postDelayed3(Runnable {
            val context = AdSdkCore.getContext()
            rewardVideoAD?.showAD(context)
        }, 200L)
        CoreLog.logInfo(TAG, "showRewardAd")
    }

    override fun onVideoCached(isSuccess: Boolean) {
        CoreLog.debug(TAG, "onVideoCached")
    }

    override fun onError(adError: AdError) {
        CoreLog.logError(TAG, "onError: $adError")
    }

    override fun onADClick() {
        CoreLog.debug(TAG, "onADClick")
    }

    override fun onADClose() {
        CoreLog.debug(TAG, "onADClose")
    }

    override fun onADExpose() {
        CoreLog.debug(TAG, "onADExpose")
    }

    override fun onADLoad() {
        CoreLog.debug(TAG, "onADLoad")
    }

    override fun onADShow() {
        CoreLog.debug(TAG, "onADShow")
    }

    override fun onADSkip() {
        CoreLog.debug(TAG, "onADSkip")
    }

    override fun onExtraReward() {
        CoreLog.debug(TAG, "onExtraReward")
    }

    override fun onReward() {
        CoreLog.debug(TAG, "onReward")
    }

    override fun onVideoComplete() {
        CoreLog.debug(TAG, "onVideoComplete")
    }

    override fun onVideoError() {
        CoreLog.debug(TAG, "onVideoError")
        // Shows a short toast asking the user to check the network and retry, using the SDK-wide
        // context.
        Toast.makeText(AdSdkCore.getContext(), "内容加载失败，请确认网络环境并退出重试", Toast.LENGTH_SHORT)
            .show()
    }

    override fun onVideoVolumeChanged(isMute: Boolean) {
        CoreLog.debug(TAG, "onVideoVolumeChanged")
    }

    companion object {
        /**
         * Volatile makes a write to instance on one thread visible to reads on other threads.
         */
        @Volatile
        var instance: TailSplashRewardConnector? = null
    }

    /**
     * 构造函数，主要是创建激励视频广告
     * @param splashPosId 开屏广告的posId,用于从贴片设置获取激励视频的posId，创建激励视频广告
     * */
    init {
        //贴片的扩展字段
        val posBean: PosConfigBean? = PosConfigManager.getPosConfig(splashPosId)
        // Null when no PosConfigBean exists for splashPosId or it carries no ext map; both cases
        // reach the warning branch.
        val extra: Map<String, Any>? = posBean?.extMap
        if (extra != null && extra.containsKey("tailSplashRewardVideoAdr")) {
            // "as? String" gives null for a value of any other type. The key is present, so the
            // warning branch is skipped and nothing is logged.
            val rewardVideoAdr = extra.getValue("tailSplashRewardVideoAdr") as? String
            if (rewardVideoAdr != null && rewardVideoAdr.length > 0 && context != null) {
                CoreLog.logInfo(
                    TAG,
                    "splashPosId:$splashPosId, rewardPosId:$rewardVideoAdr"
                )
                // Passing this makes the callbacks above the listener for this ad.
                rewardVideoAD = TMERewardVideoAD(context, rewardVideoAdr, this)
                // The "!!" holds because the field was assigned on the line before. source_id is
                // fixed at 0, and the user fields come from AdSdkCore's current values.
                rewardVideoAD!!.setLoadAdParams(
                    LoadAdParams.newBuilder()
                        .customParam("source_id", 0)
                        .uin(AdSdkCore.userId)
                        .levelType(AdSdkCore.memberLevel)
                        .loginOpenId(AdSdkCore.loginOpenid)
                        .loginAppId(AdSdkCore.loginAppId)
                        .loginType(AdSdkCore.loginType)
                        .deviceUuid(DeviceInfo2.getDeviceUuid())
                        .build()
                )
            }
        } else {
            // Reached only when the map is missing or lacks the key, not when the value is empty
            // or the context is null.
            CoreLog.logWarn(
                TAG,
                "rewardPosId is null, not contains key: tailSplashRewardVideoAdr"
            )
        }
    }
}
