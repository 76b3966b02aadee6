/*
 * Drives a full-screen, portrait-first playable reward ad inside a host FragmentActivity.
 * onBeforeCreate resolves the reward listener and ad data from a holder keyed by an intent extra,
 * and it starts the shared SDK initialization in the companion. onAfterCreate sets the layout,
 * hides the system bars and builds a PlayableAd from further intent extras inside the container.
 * The PlayableAd reports back through PlayableEventListener, which passes clicks, rewards and
 * exposures to the report manager and the reward listener, and calls release to close. The
 * TADPlayableAD instance and its success flag live in the companion, so every proxy instance
 * shares them.
 */
package com.norratra.ad.tmead.reward.proxy

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import app.resources5.IdRes2
import app.resources5.LayoutRes2
import com.huawei.hms.activity.a_2
import com.qq.e.tg.playable.TADPlayableAD
import com.qq.e.tg.playable.TADPlayableADListener
import com.tencent.ams.playable.AppInfo
import com.tencent.ams.playable.ClickType
import com.tencent.ams.playable.EventAction
import com.tencent.ams.playable.EventListener
import com.tencent.ams.playable.PlayableAd
import com.tencent.ams.playable.PlayableAdData
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.exposure.ExposureHandler
import com.norratra.ad.hybridcache.DebugLogger
import com.norratra.ad.log2.LogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.nativeload.LogMessageBuilder
import com.norratra.ad.network.AdDialogLogger
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.logging.DebugLog
import com.norratra.ad.reward2.RewardListener
import com.norratra.ad.reward2.RewardVideoHolder
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.trace.AdDialogEventLogger
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.annotation.Keep2

/**
 * The host activity supplies the intent extras, the window and the content view. Every UI step
 * here acts on it, and release finishes it.
 */
class TMEPlayableRewardActivityProxy(val activity: FragmentActivity) :
    ActivityProxyExt {
    /**
     * Set from the layout in showPlayableAdView and cleared by release. The PlayableAd renders
     * into it, and the exposure checker in onPageSwitch is started on it.
     */
    var container: ViewGroup? = null

    /**
     * The first AdInfo from the holder's wrapper, taken in onBeforeCreate. Click, reward and
     * exposure reports use it and are skipped once release sets it to null.
     */
    var adInfo: AdInfo? = null
    /**
     * Receives the show, click, reward, window-attached and close callbacks. release sets it to
     * null, so no later event reaches the caller.
     */
    var rewardEventListener: RewardListener? = null
    /**
     * Created on the UI thread in showPlayableAdView. Lifecycle methods pass events to it, and
     * destroyPlayableEnv destroys and clears it.
     */
    private var playableAd: PlayableAd? = null
    /**
     * Read from the real_pos_id extra and passed to initAmsPlayableAd as the placement id.
     */
    private var posId: String = ""

    /**
     * The callback is enabled from construction, so while it is registered it takes back presses
     * from the dispatcher. A back press is passed to the ad as an event instead of closing the
     * activity.
     */
    class PlayableBackPressedCallback(private val proxy: TMEPlayableRewardActivityProxy) :
        OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            try {
                // Exceptions from the ad are swallowed, so a back press never propagates an error
                // to the host.
                proxy.playableAd?.notifyEvent(EventAction("backPressed", 1, ""))
            } catch (t: Throwable) {

            }
        }
    }

    /**
     * Passes PlayableAd callbacks to the proxy. It reads the proxy's fields at call time, so
     * events that arrive after release find them null and skip reporting and callbacks.
     */
    @Keep2
    class PlayableEventListener(private val proxy: TMEPlayableRewardActivityProxy) : EventListener {
        override fun onAdClick(@ClickType clickType: Int, clickExtraInfo: String) {
            CoreLog.logInfo(TAG, "onAdClick clickType:$clickType, clickExtraInfo:$clickExtraInfo")
            // Click handling with the value 9 runs only while adInfo is set. The reward listener
            // is notified either way.
            proxy.adInfo?.let { adInfo ->
                AdActivityLauncher.handleAdClick(proxy.activity,
                    adInfo,
                    9)
            }
            proxy.rewardEventListener?.onAdClick()
        }

        override fun onAdCloseClick(closeNow: Boolean) {
            StringBoolLogUtil.logStringBoolean("onAdCloseClick closeNow:", closeNow, TAG)
            // Only an immediate close releases. release(true) also tells the reward listener that
            // the ad closed.
            if (closeNow) {
                proxy.release(true)
            }
        }

        override fun onAdDialogClick(dialogType: Int, clickType: Int) {
            AdDialogLogger.logTwoInts("onAdDialogClick dialogType:", dialogType, " clickType:", clickType, TAG)
            // A clickType of 0 closes the ad and sends onAdClose. Any other click type leaves the
            // ad open.
            if (clickType == 0) {
                proxy.release(true)
            }
        }

        override fun onAdDialogClose(dialogType: Int) {
            AdDialogEventLogger.logInt("onAdDialogClose dialogType:", dialogType, TAG)
        }

        override fun onAdDialogShow(dialogType: Int) {
            AdDialogEventLogger.logInt("onAdDialogShow dialogType:", dialogType, TAG)
        }

        override fun onAdRewardEarned() {
            CoreLog.logInfo(TAG, "onAdRewardEarned")
            // The reward is reported before the listener is notified, so the report is made even
            // if the listener throws.
            proxy.adInfo?.let {
                MADReportManager.reportEventWithMap(it, "reward")
            }
            proxy.rewardEventListener?.onReward()
        }

        override fun onAdShowSuccess() {
            CoreLog.logInfo(TAG, "onAdShowSuccess")
        }

        override fun onAdTagClick() {
            CoreLog.logInfo(TAG, "onAdTagClick")
        }

        /**
         * Progress ticks are only logged. The countdown does not change any state here.
         */
        override fun onCountdown(millisTotalTime: Long, millisUntilFinished: Long) {
            DebugLogger.logLong(LogMessageBuilder.appendLong("onCountdown millisTotalTime:",
                millisTotalTime,
                ", millisUntilFinished:"),
                millisUntilFinished,
                TAG)
        }

        override fun onCountdownFinish() {
            CoreLog.logInfo(TAG, "onCountdownFinish")
        }

        override fun onFailed(needClose: Boolean, cause: Int) {
            CoreLog.logInfo(TAG, "onAdShowFailed needClose:$needClose, cause:$cause")
            // A failure that does not ask to close is only logged. A closing failure shows a long
            // toast and then calls release(false) on the UI thread, so the reward listener gets no
            // onAdClose.
            if (needClose) {
                TaskExecutor.runOnUiThread {
                    Toast.makeText(proxy.activity, "广告拉取失败，请稍后重试～", Toast.LENGTH_LONG)
                        .show()
                    proxy.release(false)
                }
            }
        }

        override fun onOrientationChanged(orientationType: Int) {
            AdDialogEventLogger.logInt("onOrientationChanged: ", orientationType, TAG)
            // A type of 2 locks the screen to landscape. Any other value, including an unknown
            // one, locks it to portrait.
            proxy.activity.requestedOrientation =
                if (orientationType == 2) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        /**
         * Reports the strict exposure when the checker started in onPageSwitch calls onExposure.
         * The other checker callbacks are ignored.
         */
        class PlayableExposureCallback(private val adInfo: AdInfo) :
            ExposureHandler.ExposureListener {
            override fun onExposure() {
                CoreLog.logInfo(TAG, "onPageSwitch: onExposure")
                MADReportManager.reportExposure(adInfo, ExposureRule(ExposureMode.STRICT, 0, 0))
            }

            override fun onAttachToWindow() {}

            override fun onLooseExpo() {}

            override fun onWindowVisibilityChanged(visibility: Int) {}

            override fun onDetachFromWindow() {}
        }

        override fun onPageSwitch(pageType: Int) {
            AdDialogEventLogger.logInt("onPageSwitch: ", pageType, TAG)
            // Only page type 2 counts as an exposure. A loose exposure is reported at once, and
            // then a checker is started whose callback reports the strict one when it fires, so
            // one switch can produce two reports.
            if (pageType == 2) {
                proxy.adInfo?.let {
                    MADReportManager.reportExposure(it, ExposureRule(ExposureMode.LOOSE, 0, 0))
                }
                // The checker is attached to a view, so it is started on the UI thread. adInfo is
                // read again there because release may have cleared it in the meantime.
                TaskExecutor2.runOnUiOrPost {
                    proxy.adInfo?.let { adInfo ->
                        try {
                            ExposureHandler(adInfo, null).startChecker(
                                proxy.container!!,
                                PlayableExposureCallback(adInfo)
                            )
                        } catch (e: Throwable) {
                            // Any failure here, including a null container after release, is
                            // logged and not rethrown.
                            CoreLog.logException(TAG, "onPageSwitch: onExposure error", e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the playable extras and builds the ad on the UI thread. onAdShow is called outside
     * that block, so it runs whatever the block decides, including when the extras check fails and
     * release is called.
     */
    private fun showPlayableAdView() {
        val intent = activity.intent
        TaskExecutor.runOnUiThread {
            val playableId = intent.getStringExtra("key_param_playable_id")
            val info = intent.getStringExtra("key_param_playable_info")
            val appInfoStr = intent.getStringExtra("key_param_playable_app_info")
            val adId = intent.getStringExtra("key_param_ad_id").orEmpty()
            // Both playableId and info are required. A missing ad id becomes an empty string and
            // missing app info becomes null, but a missing required value shows a toast and
            // releases without sending onAdClose.
            if (playableId.isNullOrEmpty() || info.isNullOrEmpty()) {
                CoreLog.logError(TAG, "playableId is empty")
                Toast.makeText(activity, "广告未拉起，请稍后重试～", Toast.LENGTH_LONG).show()
                release(false)
                return@runOnUiThread
            }
            AdLogUtil.logMessage("showPlayableAdView, playableId = ", playableId, TAG)
            // setContentView in onAfterCreate must already have run, or this lookup finds no
            // container for the ad.
            container = activity.findViewById(IdRes2.playableContainer)
            val appInfo = if (appInfoStr != null) AppInfo.fromJson(appInfoStr) else null
            val playableAdData = PlayableAdData(playableId, adId, info, appInfo)
            // The listener holds this proxy and reads its fields as events arrive.
            playableAd = PlayableAd(
                playableAdData,
                container!!,
                PlayableEventListener(this)
            )
            playableAd?.show()
            // Register the back pressed callback
            activity.onBackPressedDispatcher.addCallback(PlayableBackPressedCallback(this))
        }
        rewardEventListener?.onAdShow(this, null)
    }

    /**
     * Destroys the ad and resets the shared TADPlayableAD and its flag to null on the UI thread,
     * so the next initAmsPlayableAd call initializes the SDK again. This can run twice, from
     * onPause while finishing and then from onDestroy; the second run finds playableAd null.
     * Errors are swallowed.
     */
    private fun destroyPlayableEnv() {
        TaskExecutor.runOnUiThread {
            try {
                playableAd?.destroy()
                tadPlayableAD = null
                playableAd = null
                playableAdSDKInitSuccess = null
            } catch (t: Throwable) {
            }
        }
    }

    override fun finish() {
    }

    override fun notifyDataSetChanged(dataList: MutableList<AdInfo>?) {
    }

    override fun notifyLoadMoreFailed(code: Int, errorMsg: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        CoreLog.debug(TAG, "onActivityResult")
    }

    /**
     * Runs after onBeforeCreate has resolved the listener and the ad data. Errors are logged and
     * rethrown only in the test environment.
     */
    override fun onAfterCreate() {
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activity.setContentView(LayoutRes2.playableRewardActivity)
            //隐藏状态栏和导航栏。当系统Ui显示变化时，重新隐藏，保持沉浸式体验
            hideSystemUI()
            // When the fullscreen flag clears, meaning the bars have come back, they are hidden
            // again after 1000 ms. release removes this listener so the bars stay visible after
            // closing.
            activity.window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
                if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    activity.window?.decorView?.postDelayed(
                        { hideSystemUI() }, 1000L
                    )
                }
            }
            // Must come after setContentView, because showPlayableAdView looks up the container in
            // this layout.
            showPlayableAdView()
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "onCreate error", t)
            if (SdkEnv.isTestEnv()) throw t
        }
    }

    override fun onAttachedToWindow() {
        CoreLog.debug(TAG, "onAttachedToWindow")
        rewardEventListener?.onWindowAttached()
    }

    /**
     * Left empty; back presses reach the ad through PlayableBackPressedCallback instead.
     */
    override fun onBackPressed() {
    }

    override fun onBeforeCreate() {
        try {
            CoreLog.debug(TAG, "onBeforeCreate")
            // From API 28 a change is made to the window attributes, which are then assigned back
            // so that the window applies them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val layoutParam = activity.window.attributes
                a_2.a(layoutParam, 1)
                activity.window.attributes = layoutParam
            }
            val intent = activity.intent
            // Without the key_listener extra, no listener, ad data or SDK initialization is set
            // up. The ad then shows without reward callbacks or reports.
            val listener =
                if (intent != null) intent.getStringExtra("key_listener") else null
            posId = intent.getStringExtra("real_pos_id").toString()
            if (listener != null) {
                val wrapper = RewardVideoHolder.getRewardVideoWrapper(listener)
                rewardEventListener = wrapper?.template
                // Only the first AdInfo is taken. An empty list throws, and the catch below logs
                // it, leaving the listener set but adInfo null and the SDK uninitialized.
                adInfo = wrapper?.adInfoList?.get(0)?.copy()
                // The returned instance is ignored here because the result is kept in the
                // companion.
                initAmsPlayableAd(posId)
            }
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "onCreate error", t)
            if (SdkEnv.isTestEnv()) throw t
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        CoreLog.debug(TAG, "onConfigurationChanged newConfig:$newConfig")
        try {
            // A configuration change is passed to the ad as an orientationChanged event, and
            // errors from the ad are ignored.
            playableAd?.notifyEvent(
                EventAction("orientationChanged", 1, "")
            )
        } catch (t: Throwable) {
        }
    }

    override fun onDestroy() {
        CoreLog.logInfo(TAG, "onDestroy")
        destroyPlayableEnv()
    }

    /**
     * Only logs the key and returns false for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean? {
        LogHelper.log("onKeyDown ", keyCode, TAG)
        return false
    }

    override fun onPause() {
        CoreLog.logInfo(TAG, "onPause, ${activity.isFinishing}")
        // A finishing activity is torn down here instead of waiting for onDestroy. Otherwise the
        // ad is told that it went to the background.
        if (activity.isFinishing) {
            destroyPlayableEnv()
        } else {
            TaskExecutor2.runOnUiOrPost {
                try {
                    playableAd?.notifyEnterBackground()
                } catch (t: Throwable) {
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onResume() {
        CoreLog.logInfo(TAG, "onResume")
        // Mirrors onPause: the ad is told it is back in the foreground, and errors are ignored.
        TaskExecutor2.runOnUiOrPost {
            try {
                playableAd?.notifyEnterForeground()
            } catch (t: Throwable) {
            }
        }
    }

    override fun onStop() {
        CoreLog.debug(TAG, "onStop")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        DebugLog.logBoolean("onWindowFocusChanged hasFocus:", hasFocus, TAG)
        // Regaining focus hides the bars again, in addition to the visibility listener set in
        // onAfterCreate.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
    }

    override fun setRewardFreeTime(freeTime: Int) {
    }

    override fun setTheme(theme: Int) {
    }

    override fun setVideoVolumeOn(volumeOn: Boolean) {
    }

    /**
     * From API 30 the window stops fitting system windows and hides the status and navigation bars
     * through the insets controller, and a swipe shows them briefly. Older versions set the
     * immersive-sticky flags on the decor view.
     */
    private fun hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.setDecorFitsSystemWindows(false)
            activity.window?.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            activity.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * Restores the bars, optionally sends onAdClose, removes the visibility listener, drops
     * references and finishes the activity. The PlayableAd itself is destroyed later from onPause
     * or onDestroy. closeBroadcast is true for user closes and false for failures.
     */
    fun release(closeBroadcast: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later only the status bar is shown again.
            activity.window?.insetsController?.apply {
                show(WindowInsets.Type.statusBars())
            }
        } else {
            activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
        if (closeBroadcast) {
            rewardEventListener?.onAdClose()
        }
        // Removed before finishing, so later visibility changes no longer schedule a re-hide.
        activity.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        rewardEventListener = null
        container = null
        adInfo = null
        activity.finish()
        CoreLog.logInfo(TAG, "release")
    }

    /**
     * Holds SDK state for the whole process, shared by every proxy instance.
     */
    companion object PlayableSdkInitializer {
        @SuppressLint("StaticFieldLeak")
        private var tadPlayableAD: TADPlayableAD? = null
        /**
         * true only after onPlayableSDKInitialSuccess; false at start and after an error; null
         * after destroyPlayableEnv. Any value other than true makes initAmsPlayableAd build a new
         * instance.
         */
        private var playableAdSDKInitSuccess: Boolean? = false
        private const val TAG = "TMEPlayableRewardActivityProxy"

        /**
         * Returns the cached instance once the second stage has succeeded. Otherwise it checks the
         * ids, resolves a context and builds a new TADPlayableAD, whose listener drives a
         * two-stage initialization.
         */
        fun initAmsPlayableAd(posId: String): TADPlayableAD? {
            if (playableAdSDKInitSuccess == true) {
                CoreLog.debug(TAG, "initAmsPlayableAd already init")
                return tadPlayableAD
            }
            val wxAppId = AdSdkCore.wxAppId.toString()
            val appId = AdSdkCore.appId
            val iLinkAppId = AdSdkCore.iLinkAppId.toString()
            // Any empty id stops initialization and returns null without touching the cached
            // instance.
            if (wxAppId.isEmpty() || appId.isEmpty() || iLinkAppId.isEmpty()) {
                CoreLog.logError(TAG, "wxAppId or appId or iLinkAppId is empty")
                return null
            }
            // The first success callback starts initPlayableSDK with the captured ids, and only
            // the second success callback sets the flag to true. onError resets the flag to false,
            // so the next call starts over.
            val listener = object : TADPlayableADListener {
                override fun onAdInitialSuccess() {
                    CoreLog.logInfo(TAG, "onInitialSuccess")
                    if (playableAdSDKInitSuccess != true)
                        tadPlayableAD?.initPlayableSDK(wxAppId, iLinkAppId)
                }

                override fun onError(code: Int) {
                    CoreLog.logError(TAG, "onError code: $code")
                    playableAdSDKInitSuccess = false
                }

                override fun onPlayableSDKInitialSuccess() {
                    CoreLog.logInfo(TAG, "onPlayableSDKInitialSuccess")
                    playableAdSDKInitSuccess = true
                }
            }
            try {
                if (playableAdSDKInitSuccess != true) {
                    // The context comes from AdSdkCore.appContext, else SdkEnv.application, else
                    // the current application found by reflection. The reflected application is
                    // also stored in SdkEnv.application for later calls.
                    val context: Context = if (AdSdkCore.appContext == null) {
                        try {
                            if (SdkEnv.application != null) {
                                SdkEnv.application!!
                            } else {
                                // Fall back to the current application obtained via reflection
                                val declaredMethod = Class.forName("android.app.ActivityThread")
                                    .getDeclaredMethod("currentApplication")
                                declaredMethod.isAccessible = true
                                val application = declaredMethod.invoke(null)
                                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                                SdkEnv.application = application as Application
                                application
                            }
                        } catch (t: Throwable) {
                            // Any lookup failure becomes this exception, which the outer catch
                            // logs. The method then returns whatever instance is cached, possibly
                            // null.
                            throw IllegalStateException("sdk not init. context is null")
                        }
                    } else {
                        AdSdkCore.appContext!!
                    }
                    // Replaces the cached instance whenever the flag is not true, even if an
                    // earlier instance exists.
                    tadPlayableAD = TADPlayableAD(context, appId, posId, listener)
                }
            } catch (t: Throwable) {
                CoreLog.logException(TAG, "initAmsPlayableAd error", t)
            }
            return tadPlayableAD
        }
    }
}
