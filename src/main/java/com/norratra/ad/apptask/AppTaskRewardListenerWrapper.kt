/*
 * Wraps a TMEAppTaskRewardListener around a native ad asset and its AppDownloadTask. Ad events
 * pass straight through to the wrapped listener. On a successful reward, the wrapper first adds
 * download_zone_has_reward = 1 to the asset's stored ad JSON. It then saves that JSON
 * asynchronously under the asset's ticket and only after that forwards the reward call.
 */
package com.norratra.ad.apptask

import com.norratra.ad.appdownload.AppDownloadTask
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

/**
 *   // 包装激励回调，激励成功时保存广告信息
 */
class AppTaskRewardListenerWrapper(
    val adAsset: TMENativeAdAsset,
    val listener: TMEAppTaskRewardListener,
    val appTask: AppDownloadTask
) : TMEAppTaskRewardListener {
    override fun onAdEvent(event: Int, data: Map<String, Any>?) {
        CoreLog.d("AppTaskRewardListenerWrapper", "wrapper onAdEvent ")
        listener.onAdEvent(event, data)
    }

    /**
     * The wrapped listener is called after the save attempt in every case. This includes failed
     * rewards and save errors, because any exception is caught and only logged.
     */
    override fun onAdReward(isSuccess: Boolean, result: Long, type: Int?, message: String?) {
        CoreLog.d("AppTaskRewardListenerWrapper", "wrapper onAdReward $isSuccess")
        if (isSuccess) {
            // 保存激励广告信息
            try {
                val adInfoJson = (adAsset.getExtra("adInfoJson") as? String) ?: ""
                // When adInfoJson is absent, nothing is saved. A missing ticket is passed on as an
                // empty task id. A malformed JSON string throws JSONException, which the catch
                // below logs.
                if (adInfoJson.isNotEmpty()) {
                    val adInfo = JSONObject(adInfoJson)
                    val taskId = (adAsset.getExtra("ticket") as? String) ?: ""
                    adInfo.put("download_zone_has_reward", 1)
                    appTask.saveAdInfoAsync(
                        taskId,
                        adAsset,
                        adInfo.toString(),
                        true
                    )
                }

            } catch (ex: Exception) {
                CoreLog.w(
                    "AppTaskRewardListenerWrapper",
                    "onAdReward save reward AdInfo error ",
                    ex
                )
            }
        }
        listener.onAdReward(isSuccess, result, type, message)
    }
}
