/*
 * Facade for download-task ads that forwards loading, clicks, reward reports, task completion,
 * config and cache deletion to one AppDownloadTask built from posId. Exposure reporting is the
 * exception: it goes straight to the asset as a named event.
 */
package com.norratra.ad.integration.apptask

import android.webkit.ValueCallback
import com.norratra.ad.appdownload.AppDownloadTask
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.annotation.Keep2
import org.json.JSONObject

@Keep2
class TMEAppDownloadTaskAD(private val posId: String) {
    /**
     * Shared by every delegating method and created once per instance.
     */
    private val impl = AppDownloadTask(posId)

    /**
     * 广告加载
     * @param adCount Int
     * @param loadAdParams LoadAdParams
     * @param adListener TMENativeAdListener
     */
    fun loadAd(adCount: Int, loadAdParams: LoadAdParams, adListener: TMENativeAdListener) {
        return impl.loadAd(adCount, loadAdParams, adListener)
    }

    /**
     * 下载任务点击
     * @param adAsset TMENativeAdAsset
     * @param listener TMEAppTaskRewardListener 激励下载点击处理
     */
    fun performClick(adAsset: TMENativeAdAsset, listener: TMEAppTaskRewardListener, clickPos: Int? = null, sceneId: String? = null) {
        // The fifth argument is always passed as null here, and clickPos and sceneId default to
        // null.
        return impl.performClick(adAsset, listener, clickPos, sceneId, null)
    }

    /**
     * 下载任务完成奖励
     * @param adAsset TMENativeAdAsset
     */
    fun reportRewardReceive(adAsset: TMENativeAdAsset?, valueCallback: ValueCallback<Boolean>?, sceneId: String? = null) {
        impl.reportRewardReceive(adAsset, valueCallback, sceneId)
    }

    /**
     * 下载广告曝光上报
     * @param adAsset TMENativeAdAsset
     * @param strict Boolean true严格曝光/false宽松曝光
     */
    fun reportExpose(adAsset: TMENativeAdAsset?, strict: Boolean) {
        // A null asset makes this a no-op; otherwise strict=true sends the strict expose event and
        // false sends the loose one, each with null extra data.
        adAsset?.onEvent(if (strict) "ad_app_task_download_banner_expose_strict"
                         else "ad_app_task_download_banner_expose_loose", null)
    }

    /**
     * 更新下载任务完成状态
     * @param ticket String
     */
    fun updateTaskComplete(ticket: String) {
        impl.updateTaskComplete(ticket)
    }

    /**
     * 下载任务配置
     * @param valueCallback ValueCallback<JSONObject> 任务配置回调
     */
    fun getTaskConfig(valueCallback: ValueCallback<JSONObject>) {
        impl.getTaskConfig(valueCallback)
    }

    /**
     * 删除缓存
     */
    fun deleteCache(adAsset: TMENativeAdAsset?) {
        // Reads the asset's "ticket" extra; if the asset is null, the extra is missing or it is
        // not a String, null is passed on, just like deleteCache(null).
        impl.deleteCache(adAsset?.getExtra("ticket") as? String)
    }

    fun deleteCache(ticket: String?) {
        impl.deleteCache(ticket)
    }
}
