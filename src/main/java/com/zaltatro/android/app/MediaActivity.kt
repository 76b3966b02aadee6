/*
 * Hosts the app's main media screen as a thin activity that forwards lifecycle, input,
 * configuration and result callbacks to an ArkActivityController, which owns the home unit that
 * supplies the content view and pager delegate. Before the normal create path, a minors-mode check
 * can hand off to MinorsModeHomeActivity and finish; on each resume a broader check pauses
 * playback and opens the minors home. The companion keeps a weak static reference to the most
 * recently constructed instance, set during construction, and builds launch intents that point at
 * a splash activity rather than this class.
 */
package com.zaltatro.android.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.annotation.WorkerThread

import app.ark.ArkActivityController
import app.zendalio.MainArkDelegate
import app.context2.AppState
import app.core2.MediaActivityController
import app.core2.MediaActivityLauncher
import app.splash2.FeeLogoConfigUtils
import app.splash2.FeeLogoPreferences
import app.user.CommonEnvManager

import com.zaltatro.android.app.boot.FrameworkContentView
import com.zaltatro.android.app.minorsmode.MinorsModeHomeActivity
import com.zaltatro.android.app.userfeedback.history.event.FbMsgReceiver
import com.zaltatro.lantador.ArkActivityLifecycleMonitor
import com.zaltatro.lantador.IArkActivity
import com.zaltatro.common.base.ViewPagerFrameworkDelegate
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NativeKeyLoader
import com.zaltatro.common.youngmode.YoungModeManager
import com.zaltatro.common.youngmode.minors.MinorsModeManager
import com.zaltatro.common.youngmode.minors.MinorsModeSystemApi
import com.zaltatro.framework.service.util.PlaybackServiceUtil

import java.lang.ref.WeakReference

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 媒体主界面
 */
class MediaActivity : FrameworkActivity(), IArkActivity, IMediaActivity, ActivityIndexer {

    override var arkWatcher: IArkActivity.Watcher? = null
    /**
     * Property initializers run in declaration order at construction, so this timestamp exists
     * before the controller below receives it, and both exist before the trailing init block
     * registers the instance.
     */
    private val startTime: Long = currentElapsedTime()
    val controller = ArkActivityController(this, startTime)

    /**
     * Activity 层只负责把生命周期入口转发给 controller，
     * 首页运行的“首页单元”统一由 controller 内部的 delegate/mainUnit 持有。
     */
    override fun mainUnit(): MainArkDelegate? {
        return controller.getAttachedMainUnitController()
    }

    override fun asActivity(): MediaActivity {
        return this
    }

    /**
     * Uses a non-null assertion, so reading this before the controller has attached a main unit,
     * or when that unit has no main controller, throws NullPointerException.
     */
    val mainController: MediaActivityController
        get() = mainUnit()?.getMainController()!!

    override fun getContentView(): FrameworkContentView? {
        // 首页壳的 contentView 从 MainUnit 的 UI framework 中取
        return mainUnit()?.getUiFrameworkController()?.getContentView()
    }

    override fun getDelegate(): ViewPagerFrameworkDelegate? {
        // 经由首页单元的 UI framework 取 ViewPagerFrameworkDelegate
        return mainUnit()?.getUiFrameworkController()?.getDelegate()
    }

    override fun rootView(): IArkActivity.RootView? {
        return controller.getContentView()
    }

    private fun isMinorsModeActive(): Boolean {
        // Since && binds tighter than ||, this is (young-mode account and parental pattern not
        // overdue) or system minors mode enabled; for example, no young-mode account but system
        // minors mode on still yields true.
        return YoungModeManager.hasYoungModeAccount() && !CommonEnvManager.isParentalPatternOverdue() || MinorsModeSystemApi.isMinorsModeEnabled(
            this
        )
    }

    /**
     * 由 controller 回调，把配置变更交给基类处理。
     */
    private fun applyConfiguration(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
    }

    /**
     * 若当前账号处于未成年人模式，则改由 [MinorsModeHomeActivity] 承接并结束自身。
     */
    private fun redirectIfMinorsMode(savedState: Bundle?): Boolean {
        // Only the account condition is checked here, not the system minors API, so system-only
        // minors mode still creates this activity and is handled later in onResume.
        if (YoungModeManager.hasYoungModeAccount() && !CommonEnvManager.isParentalPatternOverdue()) {
            // The base onCreate must run before returning, because Android raises an error when an
            // activity's onCreate returns without calling it.
            super.onCreate(savedState)
            MinorsModeHomeActivity.launch(this)
            finish()
            return true
        }
        return false
    }

    /**
     * 回到前台时若仍处于未成年人模式，暂停播放并拉起专属首页覆盖主首页。
     */
    private fun pausePlaybackForMinors() {
        if (!isFinishing && isMinorsModeActive()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MinorsMode", "MediaActivity.onResume 命中未成年人模式，暂停播放并拉起专属首页覆盖")
            }
            // A failure to pause is only logged, so the minors home is still launched below even
            // if playback could not be stopped.
            try {
                PlaybackServiceUtil.pause()
            } catch (e: Throwable) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("MinorsMode", "pause on cover error: " + e.message)
                }
            }
            MinorsModeManager.getInstance().launchMinorsHome(this)
        }
    }

    private fun currentElapsedTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The controller gets the event first; when it returns true, the || short-circuits and the
        // base dispatch never sees the event.
        return controller.dispatchTouchEvent(event) || super.dispatchTouchEvent(event)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The controller sees the result before the base class does.
        controller.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val activity = this
        // The base handling is passed as a callback, so the controller decides whether and when
        // the base onConfigurationChanged runs; the private wrapper is what gives that callback
        // access to the super implementation.
        controller.onConfigurationChanged(newConfig) { configuration ->
            activity.applyConfiguration(
                configuration
            )
        }
    }

    override fun onCreate(savedState: Bundle?) {
        // Captured before super.onCreate so the time passed to the controller includes the
        // framework's own create work.
        val startTime = currentElapsedTime()
        val monitor = ArkActivityLifecycleMonitor
        monitor.dispatchPreCreated(this, savedState)
        // On the redirect path the controller is never created, the feedback receiver is not
        // registered and the post-created event is not dispatched, while pre-created has already
        // been sent.
        if (redirectIfMinorsMode(savedState)) {
            return
        }
        super.onCreate(savedState)
        controller.onCreate(startTime, savedState)
        FbMsgReceiver.register()
        monitor.dispatchPostCreated(this, savedState)
    }

    override fun onDestroy() {
        super.onDestroy()
        controller.onDestroy()
        FbMsgReceiver.unregister()
        ArkActivityLifecycleMonitor.dispatchDestroyed(this)
        MediaActivityLauncher.clearActivity(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return controller.onKeyDown(keyCode, event)
            || super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        return controller.onKeyUp(keyCode, event)
            || super.onKeyLongPress(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent): Boolean {
        return controller.onKeyMultiple(keyCode, count, event)
            || super.onKeyMultiple(keyCode, count, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return controller.onKeyLongPress(keyCode, event)
            || super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        controller.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        controller.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        controller.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        // Taken before super.onResume so the controller's resume timing covers the base class work
        // as well.
        val startTime = currentElapsedTime()
        super.onResume()
        controller.onResume(startTime)
        controller.deactivate()
        pausePlaybackForMinors()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        controller.onSaveInstanceState(outState)
    }

    override fun onSkinAllChanged() {
        super.onSkinAllChanged()
        controller.onRelease()
    }

    override fun onStart() {
        val startTime = currentElapsedTime()
        super.onStart()
        controller.onStart(startTime)
    }

    override fun onStop() {
        super.onStop()
        controller.onStop()
    }

    override fun onTrackballEvent(event: MotionEvent): Boolean {
        // Every trackball event is reported as consumed, so none reaches default handling.
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        controller.onWindowFocusChanged(hasFocus)
    }

    /**
     * Marked for worker-thread use; it only returns whatever preload object the controller
     * provides.
     */
    @WorkerThread
    fun preload(): IArkActivity.Preload {
        return controller.getPreload()
    }

    companion object {
        const val ACTIVITY_INDEX_KEY: String = "activity_index_key"
        const val TITLE_TYPE_KEY: String = "title_type_key"
        const val TITLE_KEY: String = "title_key"
        const val TITLE_TYPE_NET: Int = 2

        /**
         * Set at construction of every instance and not cleared in onDestroy, so it can still
         * point at a destroyed activity until collected; currentAlive filters those out.
         */
        @JvmField
        var mediaActivityWeakReference: WeakReference<MediaActivity>? = null

        init {
            // 类加载时执行的静态初始化
            NativeKeyLoader.loadKgKeyLibrary(null)
        }

        @JvmStatic
        @JvmOverloads
        fun startUp(context: Context?, sourceIntent: Intent? = null, clearTop: Boolean = true) {
            // An Activity context starts the target in its own task stack; any other context, or
            // null, falls through to the application context.
            if (context is Activity) {
                val targetIntent = sourceIntent ?: KGIntent()
                configureIntent(context, targetIntent, clearTop)
                context.startActivity(targetIntent)
            } else {
                val targetContext = context ?: AppState.getContext()
                val targetIntent = sourceIntent ?: KGIntent()
                // Throws NullPointerException when both the passed context and AppState's context
                // are null.
                configureIntent(targetContext!!, targetIntent, clearTop)
                targetContext.startActivity(targetIntent)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun packIntent(context: Context? = null, oriIntent: Intent? = null, clearTop: Boolean = true): Intent {
            // When an intent is passed in, that same object is modified and returned rather than a
            // new one.
            val intent = oriIntent ?: KGIntent()
            val targetContext = context ?: AppState.getContext()
            configureIntent(targetContext!!, intent, clearTop)
            return intent
        }

        private fun configureIntent(context: Context, intent: Intent, clearTop: Boolean): Intent {
            // When the stored current logo equals the default splash class name, the default
            // splash is targeted; any other value switches to the component name from
            // FeeLogoConfigUtils.
            val targetComponentName = if (useCustomSplash()) FeeLogoConfigUtils.getXiaoMiShortcutName() else "com.zaltatro.android.app.splash.SplashActivity"
            intent.setClassName(context, targetComponentName)
            if (clearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // NEW_TASK is always added so the intent can be started from a non-Activity context,
            // such as the application context used as a fallback.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        private fun registerCurrent(ma: MediaActivity) {
            // Keeps the static weak reference and MediaActivityLauncher in step; onDestroy only
            // clears the launcher side.
            mediaActivityWeakReference = WeakReference(ma)
            MediaActivityLauncher.setActivity(ma)
        }

        private fun useCustomSplash(): Boolean {
            return "com.zaltatro.android.app.splash.SplashActivity" != FeeLogoPreferences.getInstance().getCurrentLogo()
        }

        @JvmStatic
        fun current(): MediaActivity? {
            return mediaActivityWeakReference?.get()
        }

        /**
         * 获取当前存活的 [MediaActivity]，已 finished/destroyed 的返回 null。
         */
        @JvmStatic
        fun currentAlive(): MediaActivity? {
            val result = current()
            // A finishing or destroyed instance is reported as null, so callers get only an
            // activity still usable for UI work.
            return if (result == null || result.isFinishing || result.isDestroyed) null else result
        }
    }

    /**
     * This runs at construction, before onCreate. A second live instance throws only when
     * DebugLog.anyLogEnabled is set. Otherwise the event is just logged, and this instance
     * overwrites the static reference.
     */
    init {
        // At this point the new instance has not yet registered itself, so any non-null result is
        // a different, earlier activity that is still alive.
        val activity = currentAlive()
        if (activity != null) {
            // 不应同时存在两个活的MA，这是严重问题
            Log.d("MediaActivityLog", "不应同时存在两个活的MA，这是严重问题")
            if (DebugLog.anyLogEnabled) {
                throw IllegalStateException("不应同时存在两个活的MA，这是严重问题")
            }
        }
        registerCurrent(this)
    }
}
