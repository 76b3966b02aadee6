// Stand-in for the ad SDK's app-download task (not rebuilt: no ad media is delivered here).
package com.norratra.ad.appdownload

import android.webkit.ValueCallback
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import org.json.JSONObject

/**
 * No app-download task ad is delivered: loadAd answers the SDK's no-ad error (1001, as
 * TMENativeAD does), a click answers the reward listener with a failure, no reward is reported
 * as received, and there is no task config or cache to change.
 */
class AppDownloadTask(val posId: String) {

    /**
     * The reward callback an ad session keeps for this task.
     */
    interface AppTaskReward

    fun loadAd(adCount: Int, loadAdParams: LoadAdParams, adListener: TMENativeAdListener) {
        adListener.onAdError(AdError(1001, "无广告数据"))
    }

    fun performClick(
        adAsset: TMENativeAdAsset,
        listener: TMEAppTaskRewardListener,
        clickPos: Int?,
        sceneId: String?,
        clickType: Int?
    ) {
        listener.onAdReward(false, 0L, -1, "app download not available")
    }

    fun reportRewardReceive(adAsset: TMENativeAdAsset?, valueCallback: ValueCallback<Boolean>?, sceneId: String?) {
        valueCallback?.onReceiveValue(false)
    }

    fun getTaskConfig(valueCallback: ValueCallback<JSONObject>) {
        valueCallback.onReceiveValue(JSONObject())
    }

    fun updateTaskComplete(ticket: String) {
    }

    fun deleteCache(ticket: String?) {
    }

    fun saveAdInfoAsync(taskId: String, adAsset: TMENativeAdAsset, adInfo: String, rewarded: Boolean) {
    }
}
