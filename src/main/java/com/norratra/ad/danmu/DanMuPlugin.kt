/*
 * Builds a two-row scrolling image strip from an ad's slider-card material and hands it to the
 * host as a plugin widget. Construction parses the material and swaps each image URL for its local
 * cache path. It queues downloads for uncached images, then builds the view either at once or from
 * the batch-download callback. Clicks pass through an optional pre-click hook on adListener before
 * the ad is launched. getPluginWidget publishes the view only after prepareDanMuView has set
 * ready, and release clears the listener and detaches the view.
 */
package com.norratra.ad.danmu

import android.view.Gravity
import android.widget.FrameLayout
import com.norratra.ad.callback4.NativeAdListener
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.download4.DownloadInfo
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.FileUtils
import com.norratra.ad.storage2.ViewUtils
import com.norratra.ad.load.ActionLogger as AdDebugLog
import com.norratra.ad.trace.StringBuilderLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.core.madmodel.parseSliderCardMaterialInfo
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo
import com.norratra.ad.tmead.nativead.template.danmu.TMEDanMuItemInfo
import com.norratra.ad.tmead.nativead.template.danmu.TMEDanMuView
import resources.ResIds

class DanMuPlugin(private val adInfo: AdInfo) {

    private var danMuView: TMEDanMuView? = null

    /**
     * 原生广告监听
     */
    var adListener: NativeAdListener? = null

    /**
     * 是否准备完成
     */
    private var ready: Boolean = false

    /**
     * Default margin is -16dp. Whenever getPluginWidget receives params, this value is replaced by
     * the keyed value, and that lookup falls back to 0, not to this default.
     */
    private var leftRightMargin: Int = DisplayUtil.dpToPx(SdkEnv.getContext(), -16f)

    init {
        // Any exception while parsing or preparing is caught and only logged, which leaves the
        // plugin not ready.
        try {
            adInfo.ui?.danMakuMaterialInfo?.let { danMakuMaterialInfo ->
                release()
                val parseSliderCardMaterialInfo = parseSliderCardMaterialInfo(danMakuMaterialInfo)
                val info = parseSliderCardMaterialInfo?.toMutableList()
                // At least four items are required here and again after filtering in
                // prepareDanMuView, so three parsed items never produce a view.
                if (info != null && info.size >= 4) {
                    var needDownload = false
                    val preloadList = arrayListOf<DownloadInfo>()
                    // Example: with five items of which two are already cached, three download
                    // requests are queued and needDownload becomes true, so building the view
                    // waits for the batch callback.
                    info.forEachIndexed { index, item ->
                        val imageUrl = item.imageUrl
                        if (imageUrl != null) {
                            val imagePath = FileUtils.getImageCachePath(imageUrl)
                            if (!FileUtils.fileExists(imagePath)) {
                                // 需要预加载
                                needDownload = true
                                preloadList.add(ImageLoader.createImageRequest(imageUrl))
                            }
                            // Each imageUrl is rewritten to its cache path even when the file is
                            // absent, so prepareDanMuView can check local existence once downloads
                            // finish.
                            item.imageUrl = imagePath
                        } else {
                            CoreLog.w(TAG, "preload image, index:${index} is empty")
                        }
                    }
                    initWithPreload(info, adInfo.ui, !needDownload, preloadList)
                } else {
                    CoreLog.w(TAG, "init fail, data is empty or size less than 4")
                }
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "init error", e)
        }
    }

    fun initWithPreload(
        info: List<SliderCardMaterialInfo>,
        uiInfo: UiInfo?,
        completed: Boolean,
        preloadList: ArrayList<DownloadInfo>
    ) {

        if (info.size < 4) {
            CoreLog.e(TAG, "init fail 1, data size less than 4")
            return
        }

        // completed is true only when nothing needed downloading. Otherwise the view is prepared
        // inside the download callback, whatever value that callback reports.
        if (!completed) {
            ImageLoader.getInstance(AdSdkCore.getContext()).downloadBatch(preloadList) { value ->
                CoreLog.d(TAG, "preload image, value:${value}")
                prepareDanMuView(info)
            }
        } else {
            prepareDanMuView(info)
        }
    }

    fun prepareDanMuView(info: List<SliderCardMaterialInfo>) {
        CoreLog.i(TAG, "prepareDanMuView, dataSize:${info.size}")
        // Guards against building a second view when this is called more than once.
        if (danMuView != null) { // 已经有view实例就不用创建了
            return
        }
        val itemList = arrayListOf<TMEDanMuItemInfo>()
        info.forEachIndexed { index, item ->
            val imageUrl = item.imageUrl
            // Items whose image is still missing on disk, such as after a failed download, are
            // skipped. rawPosition keeps the original index, so a click still maps to the source
            // item.
            if (imageUrl != null && FileUtils.fileExists(imageUrl)) {
                val imagePath = item.imageUrl.toString()
                val linkClickUrl = item.clickUrl.toString()
                val itemInfo = TMEDanMuItemInfo(imagePath, linkClickUrl, rawPosition = index)
                itemList.add(itemInfo)
            }
        }

        // Example: six items with two failed downloads still leave four items and a view. Three
        // remaining items leave ready false, and getPluginWidget then returns early.
        if (itemList.size >= 4) {
            danMuView = TMEDanMuView(AdSdkCore.getContext()).also {
                it.id = ResIds.tme_ad_dan_mu_view
            }
            danMuView?.row = 2
            danMuView?.scrollSpeed = 1.216f
            danMuView?.setData(itemList, false)
            danMuView?.rowOffset = listOf(10f, 40f)
            // Clicks use rawPosition, not the displayed index. When a listener exists, the launch
            // happens only if the listener invokes the supplied callback.
            danMuView?.itemClickListener = { index, item ->
                val listener = adListener
                if (listener != null) {
                    listener.onPreAdClick(item.rawPosition ?: 0) {
                        clickBanner(item.rawPosition ?: 0)
                    }
                } else {
                    clickBanner(item.rawPosition ?: 0)
                }
            }
            ready = true
        } else {
            CoreLog.w(TAG, "init fail 2, data size less than 4")
            // 图片下载失败、沒有图片等情况
        }
    }

    /**
     * 轮播图点击
     */
    fun clickBanner(position: Int) {
        AdDebugLog.log(StringBuilder("onClickBanner:"), position, TAG)
        // Positions passed to the launcher are one-based, so raw index 0 is sent as 1.
        val result = AdActivityLauncher.launch(
            AdSdkCore.getContext(), adInfo, 106, true,
            rawPosition = position + 1, relativePosition = position + 1,
            fromPlugin = true, clickSource = 3
        )
        // The listener hears about the click only when the launcher returns a non-zero result.
        if (result != 0) {
            adListener?.onADClick(position, result)
        }
    }

    /**
     * 获取三方插件控件
     */
    fun getPluginWidget(pluginList: ArrayList<TMENativeAdPluginInfo>, loadAdParams: LoadAdParams?) {
        if (danMuView == null || !ready) {
            CoreLog.w(TAG, "getPluginWidget, danMuView is null or not ready")
            return
        }
        CoreLog.i(TAG, "getPluginWidget start.")
        loadAdParams?.let {
            this@DanMuPlugin.leftRightMargin = it.params.getInt("key_dan_mu_left_right_margin", 0)
            StringBuilderLog.log(StringBuilder("getPluginWidget leftRightMargin:"), leftRightMargin, TAG)
        }


        danMuView?.let {
            val height = DisplayUtil.dpToPx(AdSdkCore.getContext(), 76f)
            // -1 is MATCH_PARENT, so the strip spans the full width at a fixed 76dp height, pinned
            // to the bottom with equal side margins.
            val layoutParams = FrameLayout.LayoutParams(-1, height)

            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.setMargins(this.leftRightMargin, 0, this.leftRightMargin, 0)
            it.layoutParams = layoutParams
        }

        danMuView?.let { view ->
            pluginList.removeAll {
                it.pluginName == "key_tme_ad_dan_mu_plugin_name"
            }

            pluginList.add(
                TMENativeAdPluginInfo("key_tme_ad_dan_mu_plugin_name", view, loadAdParams)
            )
        }
    }

    /**
     * Detaches the view from its parent before releasing it. ready is not reset, but the null view
     * makes getPluginWidget return early until prepareDanMuView builds a new view.
     */
    fun release() {
        adListener = null
        danMuView?.let { ViewUtils.selfRemove(it) }
        danMuView?.release()
        danMuView = null
    }

    companion object {
        private val TAG = DanMuPlugin::class.java.simpleName
    }
}
