package com.norratra.ad.reward4

import android.view.ViewGroup
import com.qq.e.tg.tangram.dynamic.TGDynamicAd
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward5.EvvivoRewardAd
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * 激励视频 View 构造器
 */
internal object RewardViewCreator {

    /**
     * 构造激励独屏View
     *
     * @param info 激励物料
     */
    @JvmStatic
    fun create(
        rootView: ViewGroup,
        info: AdInfo?,
        rewardLogic: RewardAdController,
        callback: RewardAdController.RewardCallback
    ): EvvivoRewardAd? {
        // The Evvivo ad is built only when the dynamic library loads and an AMS id is non-empty.
        // Otherwise a "create fail" check event is reported and null is returned.
        return if (isTangramAvailable() && AmsDeviceUtil.amsId.isNotEmpty()) {
            EvvivoRewardAd(rootView, info, rewardLogic, callback)
        } else {
            AttaReportManager.reportWithDefaults(
                "reward_evvivo",
                info,
                "check",
                msg = "create fail",
                status = "0"
            )
            null
        }
    }

    // 能访问到 TGDynamicAd 即认为动态化库可用
    @JvmStatic
    fun isTangramAvailable() = try {
        TGDynamicAd.TAG
        true
    } catch (e: Throwable) {
        false
    }
}
