/*
 * Connects a host FragmentActivity to a RewardAdController that plays rewarded video ads.
 * onBeforeCreate reads the ad wrapper registered under the key_listener extra to pick the theme
 * and screen orientation before any view exists. onAfterCreate then builds the controller,
 * inflates the layout, copies configuration into it and chooses between the dynamic and native
 * render paths. Later lifecycle, key and setter callbacks are forwarded to the stage view and to
 * the sequence controller when one exists, otherwise to the single adController. rewardLogic is
 * null before onAfterCreate and after onDestroy, and every callback does nothing while it is null.
 */
package com.norratra.ad.tmead.reward.proxy

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.monitor.PlaySessionTracker
import com.norratra.ad.monitor.ViewEvent2
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward2.RewardVideoHolder
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.trace.AdDialogEventLogger
import java.lang.ref.SoftReference
import org.json.JSONObject
import resources.LayoutIds
import resources.ViewIds

class TMERewardActivityProxy(val activity: FragmentActivity) : ActivityProxyExt {

    /**
     * Copied from the first ad's ui.enableLandscape in onBeforeCreate. Only the value 1 turns on
     * landscape handling, and it stays 0 when the key, wrapper, list or first ad is missing.
     */
    private var enableLandscape: Int = 0

    /**
     * Set in onAfterCreate and cleared at the end of onDestroy. Callbacks copy it into a local
     * before use, so a callback arriving outside that window is dropped.
     */
    private var rewardLogic: RewardAdController? = null

    /**
     * Read from the key_use_transparent_theme extra. When it is false, onBeforeCreate asks for the
     * no-title theme.
     */
    private var useTransparentTheme: Boolean = false

    /**
     * Uses the Android screen-orientation constants: 0 is landscape, 8 is reverse landscape and 1
     * is portrait.
     */
    private fun requestOrientation() {
        val rotation = activity.windowManager.defaultDisplay.rotation
        AdDialogEventLogger.logWithValue("requestOrientation, currentOrientation = ", rotation, "RewardAd")
        // Landscape ads follow the current rotation, everything else stays portrait
        activity.requestedOrientation = if (enableLandscape == 1) {
            // Rotation 1 is a 90-degree turn. With landscape enabled, rotation 1 gives 0, while a
            // display at rotation 3 or 0 gives 8, reverse landscape.
            if (rotation == 1) 0 else 8
        } else {
            1
        }
    }

    override fun finish() {
    }

    /**
     * Forwards newly loaded ads to the stage view. A null list, controller or stage view drops the
     * update.
     */
    override fun notifyDataSetChanged(adList: List<AdInfo>?) {
        val logic = rewardLogic
        if (logic != null && adList != null) {
            logic.adStageView?.onLoadMoreAds(adList)
        }
    }

    override fun notifyLoadMoreFailed(errorCode: Int, errorMsg: String) {
        val logic = rewardLogic
        if (logic != null) {
            val adStageView = logic.adStageView
            if (adStageView != null) {
                // The failure reaches the stage view's order callback as a JSON string holding
                // only errorCode, for example {"errorCode":3}. errorMsg goes to the log alone.
                CoreLog.logError("RewardAd_AmsEvvivoMode", "onLoadMoreFailed, errorCode:$errorCode, errorMsg:$errorMsg")
                val json = JSONObject()
                json.put("errorCode", errorCode)
                adStageView.adOrderCallback?.onResult(json.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    /**
     * Builds the controller from the wrapper found under key_listener, inflates the layout and
     * starts rendering. Any throwable from that setup is logged and swallowed, except in the test
     * environment, where it is rethrown.
     */
    override fun onAfterCreate() {
        val intent = activity.intent
        CoreLog.logInfo(TAG, "KEY_USE_TRANSPARENT_THEME = " + intent.getBooleanExtra("key_use_transparent_theme", false))
        val controller = RewardAdController(activity, this)
        rewardLogic = controller
        controller.createTime = System.currentTimeMillis()

        try {
            val listenerKey = controller.activity.intent?.getStringExtra("key_listener")
            CoreLog.logInfo("RewardAd", "key = $listenerKey")
            if (listenerKey != null) {
                controller.rewardConfig = RewardVideoHolder.getRewardVideoWrapper(listenerKey)
            }
            val config = controller.rewardConfig
            // renderMode is stored as baseDuration, and a missing config gives 0.
            controller.baseDuration = config?.renderMode ?: 0
            // Only the first ad drives the video view tagging and close reporting below; an empty
            // list leaves adInfo null.
            controller.adInfo = config?.adInfoList?.firstOrNull()
            // The layout must be set before the findViewById lookups that follow, or they return
            // null.
            controller.activity.setContentView(LayoutIds.rewardActivity)
            DisplayUtil.applyImmersive(controller.activity)

            val videoView = controller.findViewById(ViewIds.videoView) as VideoView?
            controller.videoView = videoView
            if (videoView != null) {
                // The ad's play sequence tags the video view and is recorded as a VIEW_CREATE
                // event with the view's orientation.
                val playSeq = controller.adInfo?.playSeq
                videoView.playSession = playSeq
                PlaySessionTracker.recordEvent(playSeq, ViewEvent2.VIEW_CREATE, videoView.orientation)
            }
            val currentVideoView = controller.videoView
            if (currentVideoView != null) {
                val posId = controller.adInfo?.posId
                currentVideoView.posIdInfo = posId
                CoreLog.logInfo("VideoView", "setPosIdInfo, $posId")
            }

            val rootLayout = controller.findViewById(ViewIds.rootLayout) as ConstraintLayout?
            controller.rootLayout = rootLayout
            val backgroundConfig = controller.rewardConfig
            // ColorDrawable(0) is a fully transparent colour, so the activity beneath shows
            // through.
            if (backgroundConfig != null && backgroundConfig.transparentBackground && rootLayout != null) {
                rootLayout.background = ColorDrawable(0)
            }
            val currentRootLayout = controller.rootLayout
            if (currentRootLayout != null) {
                controller.setupInsetsListener(currentRootLayout)
            }

            // Screen size is captured once here, not on configuration changes.
            controller.displayWidth = DisplayUtil.getScreenWidthPx(controller.activity)
            controller.displayHeight = DisplayUtil.getScreenHeightPx(controller.activity)
            val viewConfig = controller.rewardConfig
            controller.listener = viewConfig?.listener
            // The config's close and skip buttons are held in adLogoView and cachedWidgetView.
            controller.adLogoView = viewConfig?.closeButton
            controller.cachedWidgetView = viewConfig?.skipButton
            controller.showAutoOpenCloseBubble = viewConfig?.showAutoOpenCloseBubble ?: false
            val adList = viewConfig?.adInfoList
            CoreLog.logInfo(
                "RewardAd",
                "onCreate, adList size = ${adList?.size}, showAutoOpenCloseBubble = ${controller.showAutoOpenCloseBubble}"
            )
            // finish() only schedules the close, so the statements below still run in this call
            // with the same null or empty list.
            if (adList == null || adList.isEmpty()) {
                CoreLog.logWarn("RewardAd", "onCreate, adList is null or empty, finish")
                controller.activity.finish()
            }

            val activityProxy = controller.activityProxy
            // Without an activityProxy the listener attaches to the activity; otherwise it
            // attaches to the proxy.
            if (activityProxy == null) {
                controller.rewardConfig?.listener?.attachActivity(controller.activity)
            } else {
                controller.rewardConfig?.listener?.attachActivityProxy(activityProxy)
            }
            // The config keeps a soft back-reference to the controller, which onDestroy clears.
            controller.rewardConfig?.contextRef = SoftReference(controller)

            // A true result means the dynamic path has taken over. Otherwise evvivoEnabled is
            // cleared and the native style is built from the list.
            if (controller.runDynamicIfNeed(adList)) {
                CoreLog.logInfo("RewardAd", "run ams dynamic ")
            } else {
                controller.evvivoEnabled = false
                controller.createRewardStyle(adList)
            }
        } catch (e: Throwable) {
            CoreLog.logException("RewardAd", "onCreate error: ", e)
            if (SdkEnv.isTestEnv()) {
                throw e
            }
        }

        // Runs even when setup threw, and repeats setRewardFreeTime without its log. A value of 0
        // or less, which is also the default when the extra is absent, leaves free time untouched.
        val freeTime = intent.getIntExtra("key_free_time", 0)
        if (freeTime > 0) {
            val logic = rewardLogic
            if (logic != null) {
                logic.freeTime = freeTime
                logic.loadCloseTipTexts()
                logic.refreshCancelButtonText()
                logic.adController?.setRewardFreeTime(freeTime)
                val adStageView = logic.adStageView
                if (adStageView != null) {
                    val json = JSONObject().put("freeTime", freeTime)
                    adStageView.dynamicAd?.sendEvent("unisdkUpdateFreeTime", json)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        rewardLogic?.onAttachedToWindow()
    }

    override fun onBackPressed() {
    }

    /**
     * Runs before the controller exists, so it reads the wrapper straight from RewardVideoHolder
     * with the same key that onAfterCreate uses.
     */
    override fun onBeforeCreate() {
        val intent = activity.intent
        var landscape = 0
        useTransparentTheme = intent.getBooleanExtra("key_use_transparent_theme", false)
        val listenerKey = intent.getStringExtra("key_listener")
        if (listenerKey != null) {
            val wrapper = RewardVideoHolder.getRewardVideoWrapper(listenerKey)
            if (wrapper != null) {
                val adList = wrapper.adInfoList
                if (adList != null) {
                    val info = adList.firstOrNull()
                    if (info != null) {
                        val ui = info.ui
                        if (ui != null) {
                            val enableLandscapeValue = ui.enableLandscape
                            if (enableLandscapeValue != null) {
                                landscape = enableLandscapeValue
                            }
                        }
                        // Assigned only when a first ad exists. That ad keeps the value 0 if its
                        // ui or its enableLandscape is null.
                        enableLandscape = landscape
                    }
                }
            }
        }

        if (!useTransparentTheme) {
            setTheme(android.R.style.Theme_NoTitleBar)
        }

        // On API level 26 the orientation is set to -1, unspecified, rather than locked. Every
        // other level goes through requestOrientation.
        if (Build.VERSION.SDK_INT != 26) {
            requestOrientation()
        } else {
            CoreLog.debug(TAG, "requestedOrientation SCREEN_ORIENTATION_UNSPECIFIED")
            activity.requestedOrientation = -1
        }
    }

    /**
     * Reapplies the click area from the content view's current layout params. It then re-requests
     * orientation, again except on API level 26.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val logic = rewardLogic
        if (logic != null) {
            CoreLog.logInfo("RewardAd", "onConfigurationChanged")
            val contentView = logic.contentView
            if (contentView != null) {
                val layoutParams = contentView.layoutParams
                if (layoutParams != null) {
                    logic.setClickArea(layoutParams)
                }
            }
        }

        if (Build.VERSION.SDK_INT != 26) {
            requestOrientation()
        }
    }

    /**
     * Tears down in this order: the config back-reference, the close dialog, the loading dialog,
     * the pending runnable, the stage view and the active controller. After that it reports how
     * the ad was closed.
     */
    override fun onDestroy() {
        val logic = rewardLogic
        if (logic != null) {
            CoreLog.logInfo("RewardAd", "onDestroy")
            logic.rewardConfig?.contextRef = null
            logic.closeDialog?.cancel()
            logic.hideSwitchLoadDialog()
            val runnable = logic.pendingRunnable
            if (runnable != null) {
                // Removing the callback from TaskExecutor keeps the runnable from firing after the
                // activity is gone.
                TaskExecutor.removeCallbacks(runnable)
            }
            logic.pendingRunnable = null
            CoreLog.logInfo("RewardAd", "notifyOnDestroy")
            logic.adStageView?.onDestroy()
            val sequenceController = logic.adSequenceController
            // A sequence controller, when present, replaces adController here, as it does in
            // onPause, onResume and onStop.
            if (sequenceController == null) {
                logic.adController?.onDestroy()
            } else {
                sequenceController.onDestroy()
            }
        }

        val current = rewardLogic
        if (current != null) {
            val adInfo = current.adInfo
            if (adInfo != null) {
                val extra = LinkedHashMap<String, String?>()
                extra["channel_type"] = current.rewardConfig?.adMaterial?.getString("channel_type", "")
                val adController = current.adController
                // reward_unmet is reported when neither rewardReached nor userEarnedReward is
                // true, and a missing controller or stage view counts as not earned. The early
                // return makes it the only close report.
                if (adController == null || !adController.rewardReached) {
                    val adStageView = current.adStageView
                    if (adStageView == null || !adStageView.userEarnedReward) {
                        MADReportManager.report(
                            adInfo,
                            "close",
                            "reward_unmet",
                            extraParams = MADReportManager.buildExtraParams(extra),
                            sourceId = current.getSourceId()
                        )
                        rewardLogic = null
                        return
                    }
                }

                val closedAdInfo = current.adInfo
                if (closedAdInfo != null) {
                    val closeExtra = LinkedHashMap<String, String?>()
                    closeExtra["channel_type"] = current.rewardConfig?.adMaterial?.getString("channel_type", "")
                    val singleController = current.adController
                    // Once the reward is met, videoCompleted or playFinished gives
                    // reward_video_end; otherwise the result is reward_has_done. For example, a
                    // reward earned while the video is still mid-play reports reward_has_done.
                    val subAction = if (singleController == null || !singleController.videoCompleted) {
                        val adStageView = current.adStageView
                        if (adStageView == null || !adStageView.playFinished) {
                            "reward_has_done"
                        } else {
                            "reward_video_end"
                        }
                    } else {
                        "reward_video_end"
                    }
                    MADReportManager.report(
                        closedAdInfo,
                        "close",
                        subAction,
                        extraParams = MADReportManager.buildExtraParams(closeExtra),
                        sourceId = current.getSourceId()
                    )
                }
            }
        }

        // Clearing the controller makes any callback after destruction a no-op.
        rewardLogic = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean? {
        val logic = rewardLogic
        // Key code 4 is the back key, and it is always consumed with true. The ad is closed only
        // when backPressClose is set. Any other key, or a missing controller, returns null rather
        // than false.
        if (logic != null && keyCode == 4) {
            CoreLog.logInfo("RewardAd", "onKeyDown, back press!")
            // elapsedRealtime is monotonic, so the stored time is unaffected by wall-clock
            // changes.
            logic.lastBackPressTime = SystemClock.elapsedRealtime()
            val config = logic.rewardConfig
            if (config != null && config.backPressClose) {
                logic.adController?.closeAd()
            }
            logic.hideSwitchLoadDialog()
            return true
        }
        return null
    }

    override fun onPause() {
        val logic = rewardLogic
        if (logic != null) {
            // onResume reads this flag to set resumedFromPause.
            logic.paused = true
            CoreLog.logInfo("RewardAd", "onPause")
            logic.backCloseEnabled = false
            val sequenceController = logic.adSequenceController
            if (sequenceController == null) {
                logic.adController?.onPause()
            } else {
                sequenceController.onPause()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onResume() {
        val logic = rewardLogic
        if (logic != null) {
            CoreLog.logInfo("RewardAd", "onResume")
            // True only when paused is true, which onPause sets. The == true comparison also
            // treats a null value as false.
            logic.resumedFromPause = logic.paused == true
            logic.paused = false
            // backCloseEnabled is cleared in onPause and restored here, so it is false only
            // between a pause and the next resume.
            logic.backCloseEnabled = true
            logic.hideSwitchLoadDialog()
            logic.adStageView?.onResume()
            val sequenceController = logic.adSequenceController
            if (sequenceController == null) {
                logic.adController?.onResume()
            } else {
                sequenceController.onResume()
            }
        }
    }

    override fun onStop() {
        val logic = rewardLogic
        if (logic != null) {
            CoreLog.logInfo("RewardAd", "notifyOnStop")
            logic.adStageView?.onStop()
            val sequenceController = logic.adSequenceController
            if (sequenceController == null) {
                logic.adController?.onStop()
            } else {
                sequenceController.onStop()
            }
            // The loading dialog is hidden after the controllers stop. onPause, onResume,
            // onKeyDown and onDestroy hide it as well.
            logic.hideSwitchLoadDialog()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        rewardLogic?.onWindowFocusChanged(hasFocus)
    }

    /**
     * Reading floatPlayerLazy.value creates the float player on first use. The view is detached
     * from any parent first, because addView rejects a view that already has one.
     */
    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
        val logic = rewardLogic
        if (logic != null) {
            CoreLog.debug("RewardAd", "setCustomFloatPlayerView")
            val floatPlayer = logic.floatPlayerLazy.value
            CoreLog.debug("FloatPlayerWidget", "addCustomPlayerView, floatPlayerContainer = ${floatPlayer.floatPlayerContainer}")
            ViewUtils2.removeSelf(view)
            floatPlayer.floatPlayerContainer?.addView(view, layoutParams)
        }
    }

    /**
     * Stores freeTime before the tip texts and cancel-button text are refreshed, then passes it to
     * the native controller. It also sends it to the dynamic ad, so setRewardFreeTime(30) sends
     * {"freeTime":30} as unisdkUpdateFreeTime.
     */
    override fun setRewardFreeTime(freeTime: Int) {
        AdDialogEventLogger.logWithValue("setRewardFreeTime:", freeTime, TAG)
        val logic = rewardLogic
        if (logic != null) {
            logic.freeTime = freeTime
            logic.loadCloseTipTexts()
            logic.refreshCancelButtonText()
            logic.adController?.setRewardFreeTime(freeTime)
            val adStageView = logic.adStageView
            if (adStageView != null) {
                val json = JSONObject().put("freeTime", freeTime)
                adStageView.dynamicAd?.sendEvent("unisdkUpdateFreeTime", json)
            }
        }
    }

    override fun setTheme(theme: Int) {
    }

    /**
     * volumeOn goes unchanged to toggleMute but is inverted for the dynamic ad, so volumeOn true
     * sends {"isMute":false}. Errors building or sending that event are logged and do not reach
     * the caller.
     */
    override fun setVideoVolumeOn(volumeOn: Boolean) {
        val logic = rewardLogic
        if (logic != null) {
            logic.adController?.topViewDelegate?.toggleMute(volumeOn)

            val adStageView = logic.adStageView
            if (adStageView != null) {
                val isMute = !volumeOn
                try {
                    val json = JSONObject()
                    json.put("isMute", isMute)
                    CoreLog.logInfo("RewardAd_AmsEvvivoMode", "sendUpdateMuteEvent, json = $json mAd = ${adStageView.dynamicAd}")
                    adStageView.dynamicAd?.sendEvent("unisdkUpdateIsMute", json)
                } catch (e: Throwable) {
                    CoreLog.logException("RewardAd_AmsEvvivoMode", "sendUpdateMuteEvent", e)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TMERewardActivityProxy"
    }
}
