/*
 * Base for reward ads that show an AMS template inside a TGWebView. loadAmsWebView checks the ad
 * data and builds the TGWebView. It then attaches a shared touch listener and lets the subclass
 * bind its clients through bindWebView. After that it loads the template URL and reports readiness
 * through the callback. setupWebView is there for subclasses to attach clients and configure
 * JavaScript, downloads and media playback. Touches go through a small state machine whose results
 * reach subclasses via onTouchDown and onTouchStateChanged, and onDestroy tears the views down.
 */
package com.norratra.ad.reward5

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.qq.e.tg.widget.TGWebView
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.storage2.UrlUtils
import com.norratra.ad.storage2.WebViewHardener
import com.norratra.ad.tmead.core.madmodel.AdInfo

import kotlin.lazy

@SuppressLint("ClickableViewAccessibility")
abstract class AmsWebViewReward(rewardLogic: RewardAdController, adInfo: AdInfo?) :
    SingleModeRewardAd(rewardLogic, adInfo) {
    var tgWebView: TGWebView? = null
    var webView: WebView? = null
    /**
     * Holds the TGWebView's view once it is built; the touch listener and the render-type media
     * setting are applied to it.
     */
    var webContentView: View? = null

    /**
     * Each lazy is built on first access, so one listener and one client instance of each kind is
     * reused; the touch listener keeps its gesture state in its own closure.
     */
    val touchListenerLazy =
        lazy { createTouchListener() }
    val webViewClientLazy =
        lazy { createWebViewClient() }
    val webChromeClientLazy =
        lazy { createWebChromeClient() }

    open fun onTouchPrepare() {
    }

    open fun onPlayProgress(progress: Int) {
    }


    /**
     * Parent cleanup runs first, then the WebView is paused, emptied of children and destroyed
     * before the references are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView?.onPause()
        webView?.run {
            removeAllViews()
            destroy()
        }
        tgWebView?.destroySafely()
        webView = null
        webContentView = null
    }

    fun shouldSkip(): Boolean {
        return false
    }

    /**
     * Returns false so the WebView loads empty or http URLs itself; every other URL is reported as
     * handled, so the page never loads it.
     */
    fun handleUrlOverride(url: String?): Boolean {
        if (TextUtils.isEmpty(url) || UrlUtils.isHttpUrl(url)) {
            return false
        }

        // URLs containing sendIntent are swallowed without starting anything.
        if (url?.contains("sendIntent") == true) {
            return true
        }
        // Other schemes go to an ACTION_VIEW intent; if starting it throws, the error is logged
        // and the URL still counts as handled.
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            rewardLogic.activity.startActivity(intent)
            true
        } catch (e: Exception) {
            CoreLog.e(logTag, "[shouldOverrideUrlLoading] error", e)
            true
        }
    }

    fun loadAmsWebView(callback: ValueCallback<Boolean>?, templateUrl: String) {
        CoreLog.i(logTag, "initAndLoadAmsWebView")
        val amsSdkExt = adInfo?.amsSdkExt ?: ""
        val entryPosId = adInfo?.entryPosId ?: ""
        // Only ad source 32 with both a non-empty amsSdkExt and a non-empty entryPosId is served
        // here; otherwise the callback gets false and nothing is built.
        if (adInfo?.base?.adSource != 32L || amsSdkExt.isEmpty() || entryPosId.isEmpty()) {
            CoreLog.w(logTag, "data invalid, choose tme reward web view")
            callback?.onReceiveValue(false)
            return
        }

        val builder = TGWebView.Builder()
        builder.setContext(rewardLogic.activity)
            .setAppId(AdSdkCore.appId)
            .setPosId(entryPosId)
            .setTgWebViewListener(AmsWebViewListener(this))
            .bindData(amsSdkExt)
        val tgWebView = builder.build()
        this.tgWebView = tgWebView
        val webView = tgWebView?.view
        if (webView != null) {
            webContentView = webView
        }
        // Ready only if the builder returned a TGWebView and that TGWebView exposed a view;
        // otherwise nothing is loaded and the callback gets false.
        val webViewReady = tgWebView != null && webView != null

        // Render type 1 requires a user gesture before media plays; setupWebView clears that
        // requirement for every other render type.
        if (renderType == 1 && webContentView is WebView) {
            (webContentView as WebView).settings.mediaPlaybackRequiresUserGesture = true
        }
        // bindWebView runs before loadUrl so the subclass can attach its clients before the
        // template starts loading.
        if (webViewReady) {
            webContentView?.setOnTouchListener(touchListenerLazy.value)
            bindWebView()
            this.tgWebView?.loadUrl(templateUrl)
        }
        callback?.onReceiveValue(webViewReady)
    }

    abstract fun bindWebView()

    fun setupWebView(
        webViewClient: WebViewClient,
        webChromeClient: WebChromeClient,
        webView: WebView?
    ) {
        webView?.webViewClient = webViewClient
        webView?.webChromeClient = webChromeClient
        // A download is handed to an external app only if some activity resolves its URL;
        // otherwise it is dropped without notice.
        webView?.setDownloadListener { url, _, _, _, _ ->
            val download = Intent(Intent.ACTION_VIEW)
            download.data = Uri.parse(url)
            val apps = download.resolveActivity(rewardLogic.activity.packageManager)
            if (apps != null) {
                rewardLogic.activity.startActivity(download)
            }
        }
        val settings = webView?.settings
        if (webView != null) {
            WebViewHardener.harden(webView)
        }

        if (settings != null) {
            settings.apply {
                javaScriptEnabled = true
                setSupportZoom(false)
                useWideViewPort = true
                loadWithOverviewMode = true
                domStorageEnabled = true
            }
        }
        if (renderType != 1 && settings != null) {
            settings.mediaPlaybackRequiresUserGesture = false
        }
    }

    abstract fun onTouchDown()

    abstract fun onTouchStateChanged(webView: View, touchState: Int)


    /**
     * Each call returns a new listener with its own touchState, and the listener returns false so
     * the WebView still receives every event.
     */
    private fun createTouchListener(): View.OnTouchListener {
        // 0 = idle, 1 = pressed, 2 = moving, 3 = cancelled
        var touchState = 0
        return View.OnTouchListener { view, event ->
            when (event?.action) {
                // A down from idle starts a press; a down in any other state marks the gesture
                // cancelled.
                MotionEvent.ACTION_DOWN -> {
                    touchState =
                        when (touchState) {
                            0 -> 1
                            else -> 3
                        }
                    onTouchDown()
                }

                // A move only continues a press or drag; from idle or cancelled the state becomes
                // cancelled.
                MotionEvent.ACTION_MOVE -> {
                    touchState =
                        when (touchState) {
                            1, 2 -> 2
                            else -> 3
                        }
                }

                MotionEvent.ACTION_UP -> {
                    val currTouchState = touchState
                    // Subclasses receive the state the gesture ended in: down, move, up reports 2,
                    // and a plain tap reports 1.
                    onTouchStateChanged(view!!, currTouchState)
                    touchState = if (currTouchState != 2 || currTouchState == 2) 0 else 3
                }

                else -> {
                    // Any other action, such as a cancel, marks the gesture cancelled.
                    touchState = 3
                }
            }
            false
        }
    }

    private fun createWebViewClient(): WebViewClientImpl {
        return WebViewClientImpl(this)
    }

    private fun createWebChromeClient(): WebChromeClientImpl {
        return WebChromeClientImpl(this)
    }
}
