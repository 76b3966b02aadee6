/*
 * Image native ad shown as a red-packet rain inside a player. preloadImage parses the ad's
 * redPackRainInfo JSON array into image URLs and RedPacketInfos. bindInteractiveViews later feeds
 * those infos to a PlayerAdRedPackageView that covers the whole container. A click on any falling
 * packet reports the ad, forwards the packet's type to adExtCallBack, and fades the rain out
 * before releasing it.
 */
package com.norratra.ad.nativeasset2

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.cache3.IntegerLogUtil
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RedPacketInfos
import com.norratra.ad.tmead.nativead.widget.redPackageRain.PlayerAdRedPackageView
import org.json.JSONArray
import java.lang.ref.SoftReference

/**
 * 播放器内的红包雨广告
 */
class RedPackageRainNativeAdAsset(specificationId: String, adInfo: AdInfo) :
        ImageNativeAdAsset(specificationId, false, adInfo) {

    private var redPackageView: PlayerAdRedPackageView? = null

    /**
     * Filled by preloadImage and read by bindInteractiveViews, so preloadImage must run first for
     * packets to appear; each call appends entries rather than replacing them.
     */
    private val redPacketInfos = arrayListOf<RedPacketInfos>()

    /**
     * Example: [{"img":"a"},{"x":1}] yields one URL and up to two packet infos, because an element
     * without img still adds its info. An empty info string or any thrown exception reports false
     * to the listener instead of preloading.
     */
    override fun preloadImage(listener: ValueCallback<Boolean>) {
        val ui = adInfo.ui
        val redPackRainInfo: String = ui?.redPackRainInfo ?: ""
        if (redPackRainInfo.isNotEmpty()) {
            try {
                val redPackRainList = arrayListOf<String>()
                val redPackRainJSONArray = JSONArray(redPackRainInfo)
                for (i in 0 until redPackRainJSONArray.length()) {
                    val element = redPackRainJSONArray.get(i)
                    val redPackRainJSONObject = JsonUtils2.toJSONObject(element)
                    val redPackRainisLandscape =
                            redPackRainJSONObject?.optString("img") ?: ""

                    if (redPackRainisLandscape.isNotEmpty()) {
                        redPackRainList.add(redPackRainisLandscape)
                    }
                    val redPackInfo = redPackRainJSONArray.get(i)?.toString()
                    if (redPackInfo != null) {
                        val redPacketInfo =
                                JsonUtils2.fromJson<RedPacketInfos>(redPackInfo, RedPacketInfos::class.java)
                        redPacketInfo?.let {
                            redPacketInfos.add(it)
                        }
                    }
                }
                CoreLog.d(
                        "RedPackageRainNativeAdAssetImpl",
                        "preloadImage cache size: ${redPackRainList.size} ${redPacketInfos.size} "
                )
                // Only the collected image URLs are preloaded, and the listener is passed on to
                // receive the result.
                this.preloadImageFromUrl(redPackRainList, listener)

            } catch (e: Exception) {
                listener.onReceiveValue(false)
                CoreLog.e("RedPackageRainNativeAdAssetImpl", "preloadImage error: ${e.message}", e)
            }
        } else {
            listener.onReceiveValue(false)
        }

    }

    override fun bindInteractiveViews(
            container: ViewGroup,
            clickableViews: List<View>?,
            creativeViews: List<View>?,
            params: AdParams
    ) {
        CoreLog.d("RedPackageRainNativeAdAssetImpl", "bindViews rain")
        // Base binding runs first, so the rain view is added after whatever super placed in the
        // container.
        super.bindInteractiveViews(container, clickableViews, creativeViews, params)
        try {
            redPackageView = PlayerAdRedPackageView(container.context)
            container.addView(
                redPackageView!!.fallingView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The click and finish listeners are attached inside the setData callback whether or
            // not it succeeded; a failure also reports error -11 to adListener.
            redPackageView?.setData(redPacketInfos) { success ->
                if (!success) {
                    adListener?.onAdFailed(
                            -11,
                            "red packet error"
                    )
                }
                redPackageView?.fallingView?.setOnItemClickListener { fallingItem ->
                    IntegerLogUtil.appendAndLog(
                            StringBuilder("点击了第").append(fallingItem.speedY).append("个红包 ---  "),
                            fallingItem.bundle?.getInt("type"),
                            "RedPackageRainNativeAdAssetImpl"
                    )
                    MADReportManager.reportEvent(adInfo, action = 0)
                    adExtCallBack?.onClickRedPackageInfo(fallingItem.bundle?.getInt("type").toString())

                    // 定义一个软引用
                    val redPackageSf = SoftReference(redPackageView)
                    // Fades the rain to transparent over 1000 ms, then releases it through the
                    // soft reference, so the release is skipped if the view has already been
                    // collected.
                    redPackageView?.fallingView?.animate()?.alpha(0f)?.setDuration(1000)?.withEndAction {
                        redPackageSf.get()?.apply {
                            CoreLog.d("PlayerAdRedPackageView", "release ")
                            fallingView.release()
                        }
                    }?.start()
                }
                redPackageView?.setOnAllDropsFinishedListener {
                    CoreLog.d("RedPackageRainNativeAdAssetImpl", "全部消失")
                }

            }
        } catch (e: Exception) {
            // Any exception while creating or adding the view is only logged; the base binding
            // done above stays in place without the rain.
            CoreLog.d("RedPackageRainNativeAdAssetImpl", "bindViews error:${e.message}")
        }
    }

    override fun getADType(): NativeAdType {
        return NativeAdType.PLAYER_RED_PACKAGE_RAIN
    }

    /**
     * Always returns false for every view and type; packet clicks are reported separately from the
     * falling-view listener.
     */
    override fun shouldIntercept(view: View, viewType: String): Boolean {
        CoreLog.d("RedPackageRainNativeAdAssetImpl", "onWidgetClick no click to ad")
        return false
    }

    /**
     * Releases the falling view right after the base release, independent of the fade-out release
     * that a packet click triggers.
     */
    override fun release() {
        super.release()
        redPackageView?.apply {
            CoreLog.d("PlayerAdRedPackageView", "release ")
            fallingView.release()
        }

    }

    /**
     * Always returns null for this asset.
     */
    override fun getFrameBitmap(): Bitmap? {
        return null
    }

}
