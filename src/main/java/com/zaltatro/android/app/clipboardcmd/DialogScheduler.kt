/*
 * Decides which startup dialog appears after a cold start, a return to the foreground or a
 * finished login. From the foreground entry points, a clipboard command check runs first, and an
 * operation or ate dialog follows only if that check finds no function dialog. Volatile flags
 * shared by all entry points record three things: a check in flight, a wait for a sound-effect
 * animation to end, and login handling that wants MediaActivity. The animation callbacks restart
 * the check when a wait was recorded. Each pass carries an OperationApmTask in
 * currentDialogRecord, which is reported with its source and outcome and then cleared.
 */
package com.zaltatro.android.app.clipboardcmd

import android.content.Context
import app.core2.ForegroundMonitor
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.useraccount.LoginProgressChecker
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import kotlin.jvm.JvmStatic

/**
 * 管理 Dialog 的显示调度
 *
 * 统一控制剪贴板功能弹窗和操作弹窗的显示顺序。
 *
 * 调度流程：
 * 1. 应用冷启动 -> onAppColdStart()
 * 2. 应用回到前台 -> onAppForeground()
 * 3. 如果 sound effect 动画正在播放，等动画结束后再调度
 * 4. 先检查功能弹窗（剪贴板口令）
 * 5. 没有功能弹窗时尝试展示操作弹窗
 *
 * @see VmClipBoardCmdManager 剪贴板口令检测管理器
 */
object DialogScheduler {

    private const val TAG = "lsl_Dialog"

    // ==================== 状态 ====================

    /** 当前功能弹窗检查状态 */
    @Volatile
    private var isCheckingClipboard: Boolean = false

    /** 是否在等待 sound effect 动画结束 */
    @Volatile
    private var isWaitingSoundEffect: Boolean = false

    /** 是否有待处理的 handleLogin */
    @Volatile
    private var isHandleLoginOnMediaActivity: Boolean = false

    /** 是否已初始化 */
    @Volatile
    private var isInitialized: Boolean = false

    /**
     * sound effect 动画是否在播放中
     * 通过 onSoundEffectAnimationStart/End 回调跟踪
     */
    private var soundEffectPlaying: Boolean = false

    /** sound effect 动画启动计数 */
    private var soundEffectCount: Int = 0

    /**
     * The sound-effect type the player page's effect tag starts from: -1 = follow the playback
     * session's type, -2 = not known yet (the tag waits for a playback event), else the type.
     */
    @Volatile
    private var defaultEffectType: Int = -1

    @JvmStatic
    fun getDefaultEffectType(): Int = defaultEffectType

    @JvmStatic
    fun setDefaultEffectType(type: Int) {
        defaultEffectType = type
    }

    // ==================== 调用跟踪 ====================

    /** 当前调度记录（记录调用来源） */
    private var currentDialogRecord: OperationApmTask? = null

    /**
     * A scheduled dialog is still on its way: the clipboard check runs, dialogs wait for a
     * sound-effect animation to end, or the login handling waits for the media activity.
     */
    @JvmStatic
    fun hasPendingDialog(): Boolean =
        isCheckingClipboard || isWaitingSoundEffect || isHandleLoginOnMediaActivity

    // ==================== 前台监听 ====================

    /**
     * 应用冷启动时触发，发起弹窗调度
     */
    @JvmStatic
    fun onAppColdStart(context: Context?) {
        // Runs its body once until reset clears isInitialized, so a playback already active at the
        // first entry makes this pass wait for the animation to end.
        ensureInitialized()
        if (DebugLog.logEnabled) {
            DebugLog.debugPair(TAG, "VmDialogScheduler.onAppColdStart")
        }
        // Overwrites whatever record an earlier pass left behind; only this new record receives
        // the outcome of this pass.
        currentDialogRecord = OperationApmTask().apply {
            reportRealtimeFrom("cold_start")
        }
        scheduleDialogs(context)
    }

    /**
     * 应用切换到前台时触发，发起弹窗调度
     */
    @JvmStatic
    fun onAppForeground(context: Context?) {
        ensureInitialized()
        if (DebugLog.logEnabled) {
            DebugLog.debugPair(TAG, "VmDialogScheduler.onAppForeground")
        }
        currentDialogRecord = OperationApmTask().apply {
            reportRealtimeFrom("foreground")
        }
        scheduleDialogs(context)
    }

    /**
     * 重置调度状态，同时重置剪贴板口令和其他弹窗管理器
     */
    @JvmStatic
    fun reset() {
        // Clearing isInitialized makes the next entry point read the playback state again through
        // ensureInitialized.
        VmClipBoardCmdManager.unsubscribe()
        VmOperationDialogManager.reset()
        VmAteDialogManager.reset()
        isWaitingSoundEffect = false
        isInitialized = false
        soundEffectPlaying = false
        soundEffectCount = 0
    }

    // ==================== 登录结果处理 ====================

    /**
     * 登录结果回调
     * 剪贴板检查未进行时直接处理登录后的弹窗，否则等检查完成后处理
     */
    @JvmStatic
    fun onLoginFinished(context: Context?, isSuccess: Boolean) {
        // The flag is set before the check test, so a clipboard check still in flight finds it in
        // CheckCallback and routes to handleLogin when it completes.
        isHandleLoginOnMediaActivity = true
        if (!isCheckingClipboard) {
            if (DebugLog.logEnabled) {
                DebugLog.debugPair(TAG, "VmDialogScheduler.handleLogin checkClipboard complete, notify VmAteDialogManager")
            }
            handleLogin(context)
        } else {
            if (DebugLog.logEnabled) {
                DebugLog.debugPair(TAG, "VmDialogScheduler.handleLogin checkClipboard not complete yet, skip")
            }
        }
    }

    /**
     * MediaActivity 恢复前台时触发
     * 处理延迟的 handleLogin 请求
     */
    @JvmStatic
    fun onMediaActivityResumed() {
        if (DebugLog.logEnabled) {
            DebugLog.debugPair(TAG, "VmDialogScheduler.onMediaActivityResumed isHandleLoginOnMediaActivity=$isHandleLoginOnMediaActivity, isCheckingClipboard=$isCheckingClipboard")
        }
        // The pending login is handled here only when no check is running, and the resumed
        // activity itself serves as the context for the dialog.
        if (isHandleLoginOnMediaActivity && !isCheckingClipboard) {
            val curActivity = ForegroundMonitor.getInstance().getCurrentActivity()
            if (DebugLog.logEnabled) {
                DebugLog.debugPair(TAG, "VmDialogScheduler.onMediaActivityResumed curActivity=$curActivity")
            }
            if (curActivity is MediaActivity) {
                handleLoginOnMediaActivity(curActivity)
            }
        }
    }

    // ==================== Sound Effect 动画回调 ====================

    /**
     * sound effect 动画开始时触发
     */
    @JvmStatic
    fun onSoundEffectAnimationStart() {
        // The counter tracks overlapping animations, so the end callback can tell when the last
        // one has finished.
        soundEffectCount++
        soundEffectPlaying = true
        // Records a wait if a check is in flight, or if VmOperationDialogManager.dismissDialog()
        // returns true; short-circuiting means dismissDialog is not called while a check runs.
        if ((isCheckingClipboard) || VmOperationDialogManager.dismissDialog()) {
            isWaitingSoundEffect = true
        }
        if (DebugLog.logEnabled) {
            DebugLog.debugPair(TAG, "VmDialogScheduler.onSoundEffectAnimationStart activeCount=$soundEffectCount")
        }
    }

    /**
     * 是否正在播放 sound effect 动画
     */
    val isSoundEffectAnimating: Boolean
        get() = soundEffectPlaying

    /**
     * sound effect 动画结束时触发
     */
    @JvmStatic
    fun onSoundEffectAnimationEnd() {
        // Clamped at zero so an unmatched end call never goes negative; two starts followed by one
        // end leave the count at 1 and return below.
        if (soundEffectCount > 0) {
            soundEffectCount--
        }
        // The count stays 0 when soundEffectPlaying was set by ensureInitialized without a start
        // call, so a single end call clears that state.
        if (soundEffectCount > 0 || !soundEffectPlaying) {
            return
        }
        soundEffectPlaying = false
        if (DebugLog.logEnabled) {
            DebugLog.debugPair(TAG, "VmDialogScheduler.onSoundEffectAnimationEnd")
        }
        // A running check is not restarted here; CheckCallback continues on its own and sees that
        // the animation is no longer playing.
        if (!isWaitingSoundEffect || isCheckingClipboard) {
            return
        }
        isWaitingSoundEffect = false
        // The foreground activity becomes the context, and a null activity ends the pass with
        // state "1" in checkClipboardFunctionDialog.
        val activity = ForegroundMonitor.getInstance().getCurrentActivity()
        currentDialogRecord = OperationApmTask().apply {
            reportRealtimeFrom("sound_effect_animation")
        }
        checkClipboardFunctionDialog(activity)
    }


    // ==================== 调度核心 ====================

    /**
     * 调度入口：sound effect 动画播放中则等待动画结束，否则检查功能弹窗
     */
    private fun scheduleDialogs(context: Context?) {
        if (isSoundEffectAnimating) {
            isWaitingSoundEffect = true
            if (DebugLog.logEnabled) {
                DebugLog.debugPair(TAG, "VmDialogScheduler.scheduleDialogs wait for sound effect animation end")
            }
            // The deferred pass gets a fresh record with source "sound_effect_animation" when the
            // animation ends, so this record is closed now.
            currentDialogRecord?.reportFsState("waiting_sound_effect_animation")
            currentDialogRecord = null
            return
        }
        checkClipboardFunctionDialog(context)
    }

    /**
     * 检查功能弹窗（剪贴板口令），结果由 CheckCallback 处理
     */
    private fun checkClipboardFunctionDialog(context: Context?) {
        // Without a context no dialog can be shown, so the pass ends with state "1" and the check
        // flag is never raised.
        if (context == null) {
            currentDialogRecord?.reportFsState("1")
            currentDialogRecord = null
            return
        }
        // Raised before the asynchronous check so that login and animation callbacks defer to it;
        // CheckCallback clears it.
        isCheckingClipboard = true
        VmClipBoardCmdManager.checkClipboardCmd(context, CheckCallback(context))
    }

    /**
     * 功能弹窗校验结果处理
     * - hasFunctionDialog=true: 跳过操作弹窗
     * - hasFunctionDialog=false: 尝试显示操作弹窗
     */
    private class CheckCallback(private val context: Context) :
        VmClipBoardCmdManager.FunctionDialogCheckCallback {

        override fun onCheckComplete(hasFunctionDialog: Boolean) {
            // Cleared first, so that after the early return for an animation,
            // onSoundEffectAnimationEnd is allowed to start a new check.
            isCheckingClipboard = false
            if (DebugLog.logEnabled) {
                DebugLog.debugPair(TAG, "VmDialogScheduler.onCheckComplete hasFunctionDialog = $hasFunctionDialog")
            }
            
            // 先检查 sound effect 动画状态
            if (isSoundEffectAnimating) {
                // This result is dropped: once the animation ends, the whole clipboard check runs
                // again.
                isWaitingSoundEffect = true
                return
            }
            isWaitingSoundEffect = false
            
            if (!hasFunctionDialog) {
                if (DebugLog.logEnabled) {
                    DebugLog.debugPair(TAG, "VmDialogScheduler no function dialog, try show operation dialog")
                }
                // A pending login takes the login route, which waits for MediaActivity before
                // showing a dialog.
                if (isHandleLoginOnMediaActivity) {
                    handleLogin(context)
                } else {
                    showOperationDialog(context)
                }
            } else {
                // A function dialog also cancels pending login handling, which stops any
                // waitForMediaActivity poll at its next step.
                isHandleLoginOnMediaActivity = false
                currentDialogRecord?.reportRealtimeUi("identifyLinks")
                currentDialogRecord = null
                if (DebugLog.logEnabled) {
                    DebugLog.debugPair(TAG, "VmDialogScheduler has function dialog, skip operation dialog")
                }
            }
        }
    }

    /**
     * 初始化（只执行一次），播放控制栏非空闲时视为 sound effect 动画播放中
     */
    private fun ensureInitialized() {
        if (isInitialized) return
        isInitialized = true
        // A play type of -1 counts as idle; any other value is treated as an animation in
        // progress.
        if (!isPlaybackIdle) {
            soundEffectPlaying = true
        }
    }

    /**
     * handleLogin 统一入口
     * 没有 context 则无法显示弹窗，否则等待 MediaActivity
     */
    private fun handleLogin(context: Context?) {
        // Keeps the record of the pass in progress if there is one; a login outside any pass is
        // tagged "login".
        if (currentDialogRecord == null) {
            currentDialogRecord = OperationApmTask().apply {
                reportRealtimeFrom("login")
            }
        }
        if (context == null) {
            currentDialogRecord?.reportFsState("1")
            currentDialogRecord = null
            return
        }
        if (DebugLog.logEnabled) {
            DebugLog.debugPair(TAG, "VmDialogScheduler.handleLogin start waitForMediaActivity")
        }
        // The first poll runs on the IO thread, and later polls go through
        // ThreadUtils2.postDelayed.
        ThreadUtils2.runOnIoThread {
            waitForMediaActivity(context, 0)
        }
    }

    /**
     * 等待 MediaActivity 创建
     *
     * 每 500ms 检查一次当前 Activity 是否为 MediaActivity，
     * 最多重试 5 次（2.5秒），超时后强制执行 handleLogin。
     *
     * @param context 上下文，用于展示弹窗
     * @param retryCount 当前重试次数
     */
    private fun waitForMediaActivity(context: Context?, retryCount: Int) {
        if (DebugLog.logEnabled) {
            DebugLog.debugPair(TAG, "VmDialogScheduler.waitForMediaActivity retryCount=$retryCount, isHandleLoginOnMediaActivity=$isHandleLoginOnMediaActivity")
        }

        // Another path has already consumed or cancelled the login, so polling stops without
        // showing anything.
        if (!isHandleLoginOnMediaActivity) {
            return
        }

        val currentActivity = ForegroundMonitor.getInstance().getCurrentActivity()
        // Checks happen at retryCount 0 through 5, with 500 ms between them, so the dialog is
        // forced after about 2.5 s without MediaActivity.
        if (currentActivity is MediaActivity) {
            handleLoginOnMediaActivity(context)
        } else if (retryCount < 5) {
            ThreadUtils2.postDelayed({
                waitForMediaActivity(context, retryCount + 1)
            }, 500L)
        } else {
            if (DebugLog.logEnabled) {
                DebugLog.debugPair(TAG, "VmDialogScheduler.waitForMediaActivity retry limit reached, force handleLogin")
            }
            handleLoginOnMediaActivity(context)
        }
    }

    /**
     * 在 MediaActivity 上执行 handleLogin
     */
    private fun handleLoginOnMediaActivity(context: Context?) {
        if (DebugLog.logEnabled) {
            DebugLog.debugPair(TAG, "VmDialogScheduler.handleLoginOnMediaActivity")
        }
        // Cleared before showing, so that this path and onMediaActivityResumed do not both show
        // the dialog for the same login.
        isHandleLoginOnMediaActivity = false
        showOperationDialog(context)
    }

    /**
     * 展示操作弹窗，正在登录时跳过
     */
    private fun showOperationDialog(context: Context?) {
        // During a login no dialog is shown; the pass ends with state "3".
        if (LoginProgressChecker.isLogining()) {
            currentDialogRecord?.reportFsState("3")
            currentDialogRecord = null
            if (DebugLog.logEnabled) {
                DebugLog.debugPair(TAG, "VmDialogScheduler.handleLoginOnMediaActivity isLogining, skip")
            }
            return
        }
        // The sample check on this config key chooses between the ate dialog and the operation
        // dialog, and the record is handed to whichever manager is picked.
        if (SystemUtils.isPickedByMid(ConfigKey("listen.switchparam.ate_dialog_sample"))) {
            VmAteDialogManager.showAteDialog(context, currentDialogRecord)
        } else {
            VmOperationDialogManager.checkAndShow(context, currentDialogRecord)
        }
        // The manager now holds the record, so the scheduler drops its reference and the next
        // entry point starts clean.
        currentDialogRecord = null
    }

    /**
     * 获取当前 PlayType
     */
    val playbackStatus: Int
        get() = PlaybackServiceUtil.getPlayType()

    /**
     * 播放控制栏是否空闲（PlayType 为 -1）
     */
    val isPlaybackIdle: Boolean
        get() = playbackStatus == -1

}
