/*
 * Decides whether to prompt a signed-out user to log in after a favourite or playback action,
 * based on the experiment sub type. registerGuideListeners starts the flow. Depending on the sub
 * type and on which prompts were already shown, it installs a login-action receiver, a local
 * favourite-update receiver and a media-state listener. Favourite broadcasts go through onReceive
 * to checkLoginGuide, which filters the request and then posts showLoginGuide. showLoginGuide
 * rechecks, marks the prompt as shown and opens the dialog. The singleton's flags and listener
 * fields are shared state, cleared by resetGuide, releaseGuideResources or a successful login.
 */
package com.zaltatro.android.useraccount.guide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable

import com.zaltatro.android.app.ForegroundHelper
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.FragmentHelper
import com.zaltatro.common.dialog8.GuideDialog
import com.zaltatro.common.useraccount.dialog.LoginDialogHelper
import com.zaltatro.common.userinfo.thirdreg.KGCommLoginActionReceiver
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtil
import com.zaltatro.framework.service.util.MediaStateUtil

import kotlin.jvm.JvmStatic

import account.AccountState

import app.broadcast.BroadcastUtils

import favguide.FavGuideSwitch

import loginguide.LoginGuideHelper
import loginguide.LoginGuideMediaStateListener

/**
 * 收藏、播放等操作后，未登录时判断引导登录
 */
object KGLoginGuideChecker : BroadcastReceiver(),
    ForegroundHelper.ForegroundNotifyCallback {

    /**
     * 是否注册了更新状态监听广播
     */
    private var isReceiverRegistered = false

    /**
     * 收藏操作导致的状态改变
     */
    private var favChanged = false

    /**
     * 是否注册了登录监听
     */
    private var isLoginActionRegistered = false

    /**
     * Registration happens only while both this field is null and isLoginActionRegistered is
     * false.
     */
    private var loginActionReceiver: KGCommLoginActionReceiver? = null

    /**
     * Non-null only between registerMediaState and unregisterMediaState, and that null check
     * prevents double registration.
     */
    private var mediaStateListener: LoginGuideMediaStateListener? = null

    /**
     * Dismissed when login succeeds, if a dialog is held.
     */
    private var guideDialog: GuideDialog? = null

    /**
     * 点击功能后的检查逻辑
     * @param isFromFav 点击功能的类型，true为收藏
     */
    @JvmStatic
    fun checkLoginGuide(isFromFav: Boolean) {
        // Each early return only logs, in debug builds, and leaves the guided mark untouched, so a
        // later trigger can still show the prompt.
        if (AccountState.isLogin()) {
            if (DebugLog.isDebug()) {
                DebugLog.d("KGLoginGuideChecker: checkLoginGuide return 已登录")
            }
            return
        }
        if (!isMainPageResumed()) {
            if (DebugLog.isDebug()) {
                DebugLog.d("KGLoginGuideChecker: checkLoginGuide return 当前页面未处理于首页前台")
            }
            return
        }
        if (LoginGuideHelper.hasGuided(isFromFav)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("KGLoginGuideChecker: checkLoginGuide return 未登录收藏类型已经引导过了")
            }
            return
        }
        if (LoginDialogHelper.isLoggingIn()) {
            if (DebugLog.isDebug()) {
                DebugLog.d("KGLoginGuideChecker: checkLoginGuide return 其它登录弹框正在登录中")
            }
            return
        }
        // Nothing is shown without a current fragment. Showing is posted rather than run inline,
        // so state can change before it runs, which is why showLoginGuide repeats the checks.
        FragmentHelper.getCurrentFragment()?.let {
            ThreadUtil.post { showLoginGuide(isFromFav, it) }
        }
    }

    private fun showLoginGuide(isFromFav: Boolean, curFragment: AbsFrameworkFragment) {
        // Repeated because the user may log in, another login dialog may open, or an earlier
        // queued call may mark the prompt before this posted call runs.
        if (AccountState.isLogin()) {
            if (DebugLog.isDebug()) {
                DebugLog.d("KGLoginGuideChecker: checkLoginGuide return 检测到用户已登录成功")
            }
            return
        }
        if (LoginDialogHelper.isLoggingIn()) {
            if (DebugLog.isDebug()) {
                DebugLog.d("KGLoginGuideChecker: checkLoginGuide return 其它登录弹框正在登录中")
            }
            return
        }
        if (LoginGuideHelper.hasGuided(isFromFav)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("KGLoginGuideChecker: checkLoginGuide return 未登录收藏类型已经引导过了")
            }
            return
        }
        // Marked before the dialog opens. If two favourite broadcasts both pass checkLoginGuide,
        // the first posted call marks the prompt and the second stops at the hasGuided check
        // above.
        LoginGuideHelper.markGuided(isFromFav)
        showGuideDialog(
            curFragment,
            getGuideText(isFromFav),
            DialogInterface.OnShowListener {
                // The show and dismiss listeners both release the same trigger. Running it twice
                // does nothing extra, because each unregister method first checks its flag or
                // field.
                releaseGuideResources(isFromFav)
            },
            DialogInterface.OnDismissListener {
                releaseGuideResources(isFromFav)
            }
        )
    }

    /**
     * Skipped when already logged in; otherwise adds at most one login-action receiver.
     */
    private fun registerLoginReceiver() {
        if (AccountState.isLogin()) {
            return
        }
        if (!isLoginActionRegistered && loginActionReceiver == null) {
            isLoginActionRegistered = true
            loginActionReceiver =
                KGCommLoginActionReceiver.register(object : KGCommLoginActionReceiver.onLoginAction {
                    override fun onLogout() {
                        if (DebugLog.isDebug()) {
                            DebugLog.d("KGLoginGuideChecker: registerLoginReceiver 退出登录")
                        }
                    }

                    override fun onLoginSuccess() {
                        if (DebugLog.isDebug()) {
                            DebugLog.d("KGLoginGuideChecker: registerLoginReceiver 登录成功，取消展示的引导弹框")
                        }
                        // On login, the open prompt is closed, resetGuide removes the favourite
                        // and media triggers, and this receiver unregisters itself.
                        guideDialog?.dismiss()
                        resetGuide()
                        unregisterLoginReceiver()
                    }
                })
        }
    }

    /**
     * The flag is cleared and the field nulled, restoring the state registerLoginReceiver needs
     * before it registers again.
     */
    private fun unregisterLoginReceiver() {
        if (isLoginActionRegistered) {
            loginActionReceiver?.let {
                isLoginActionRegistered = false
                KGCommLoginActionReceiver.unregister(it)
                loginActionReceiver = null
            }
        }
    }

    /**
     * Foreground changes are only logged; the foreground test used for prompting is
     * isMainPageResumed.
     */
    override fun onEnterBackground() {
        if (DebugLog.isDebug()) {
            DebugLog.d("KGLoginGuideChecker: resumeToForeground 页面退到后台")
        }
    }

    override fun onEnterForeground() {
        if (DebugLog.isDebug()) {
            DebugLog.d("KGLoginGuideChecker: resumeToForeground 页面回到前台")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (DebugLog.isDebug()) {
            DebugLog.d("KGLoginGuideChecker: onReceive, action = $action, data = ${intent?.extras}")
        }
        // A broadcast counts as a favourite action only with this action, a fav_music_list extra
        // and LoginGuideHelper.canShowGuide allowing it. Under sub type 3 it also sets favChanged.
        if ("com.zaltatro.android.update_fav_btn_state" == action) {
            val favMusicList = intent?.getParcelableArrayListExtra<Parcelable>("fav_music_list")
            if (favMusicList != null && LoginGuideHelper.canShowGuide()) {
                if (LoginGuideHelper.getSubType() == 3) {
                    favChanged = true
                }
                checkLoginGuide(true)
            }
        }
    }

    /**
     * Repeated registerGuideListeners calls add the listener only once.
     */
    private fun registerMediaState() {
        if (mediaStateListener == null) {
            mediaStateListener = LoginGuideMediaStateListener()
            MediaStateUtil.getInstance().addMediaStateListener(mediaStateListener)
            DebugLog.d("KGLoginGuideChecker: registerMediaState success")
        }
    }

    /**
     * The listener is released before it is detached and the field cleared, so the next
     * registerMediaState builds a fresh one.
     */
    private fun unregisterMediaState() {
        if (mediaStateListener != null) {
            mediaStateListener?.release()
            MediaStateUtil.getInstance().removeMediaStateListener(mediaStateListener)
            mediaStateListener = null
        }
    }

    private fun registerActionReceiver() {
        // Setting the flag first keeps this object registered at most once. The filter holds the
        // single action that onReceive matches.
        if (!isReceiverRegistered) {
            isReceiverRegistered = true
            val filter = IntentFilter()
            filter.addAction("com.zaltatro.android.update_fav_btn_state")
            if (DebugLog.isDebug()) {
                filter.actionsIterator().forEach {
                    DebugLog.d("KGLoginGuideChecker: registerReceiver , action = $it")
                }
            }
            BroadcastUtils.registerLocalReceiver(this, filter)
        }
    }

    private fun unregisterActionReceiver() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false
            BroadcastUtils.unregisterReceiver(this)
        }
    }

    /**
     * 判断处于首页前台的依据：当前页面所在的 MediaActivity 处于 Resumed
     */
    @JvmStatic
    fun isMainPageResumed(): Boolean {
        // Gives false when there is no current fragment, or when the fragment's activity is not a
        // MediaActivity, since the cast then yields null.
        val curFragment = FragmentHelper.getCurrentFragment()
        val activity = curFragment?.activity as? MediaActivity
        val isResumed = activity?.isActivityResumed ?: false
        if (DebugLog.isDebug()) {
            DebugLog.d("KGLoginGuideChecker: isMainContainerFragmentResumed, isResumed = $isResumed, curFragment = $curFragment, activity = $activity")
        }
        return isResumed
    }

    private fun showGuideDialog(
        fragment: AbsFrameworkFragment,
        guideText: String,
        showListener: DialogInterface.OnShowListener,
        dismissListener: DialogInterface.OnDismissListener
    ) {
    }

    /**
     * Removes only the favourite and media triggers; the login-action receiver is untouched here.
     */
    fun resetGuide() {
        unregisterActionReceiver()
        unregisterMediaState()
    }

    @JvmStatic
    private fun getGuideText(isFromFav: Boolean): String {
        var text = ""
        // Sub types 1 and 2 each use their own single-trigger text. Sub type 3 picks the mixed
        // text for the trigger, so a favourite under 3 gets getMixedFavGuideText. Any other value
        // keeps the initial text.
        when (LoginGuideHelper.getSubType()) {
            1 -> {
                text = LoginDialogHelper.getFavGuideText()
            }
            2 -> {
                text = LoginDialogHelper.getMediaGuideText()
            }
            3 -> {
                text = if (isFromFav) {
                    LoginDialogHelper.getMixedFavGuideText()
                } else {
                    LoginDialogHelper.getMixedMediaGuideText()
                }
            }
            else -> {
                if (DebugLog.isDebug()) {
                    DebugLog.d("KGLoginGuideChecker: checkLoginGuide 命中线上逻辑")
                }
            }
        }
        return text
    }

    @JvmStatic
    fun registerGuideListeners() {
        // Nothing is registered for a logged-in user. Sub type 0 registers nothing either, since
        // it skips the login receiver and matches no branch below.
        if (AccountState.isLogin()) {
            return
        }
        val subType = LoginGuideHelper.getSubType()
        if (subType != 0) {
            registerLoginReceiver()
        }
        when (subType) {
            1 -> {
                // The favourite receiver also requires FavGuideSwitch to be enabled. Each trigger
                // is skipped once its prompt has been shown, so registering again restores only
                // the unused triggers.
                if (FavGuideSwitch.isEnabled() && !LoginGuideHelper.hasGuided(true)) {
                    registerActionReceiver()
                }
            }
            2 -> {
                if (!LoginGuideHelper.hasGuided(false)) {
                    registerMediaState()
                }
            }
            3 -> {
                if (FavGuideSwitch.isEnabled() && !LoginGuideHelper.hasGuided(true)) {
                    registerActionReceiver()
                }
                if (!LoginGuideHelper.hasGuided(false)) {
                    registerMediaState()
                }
            }
        }
    }

    @JvmStatic
    fun releaseGuideResources(isFromFav: Boolean) {
        // Releases only the trigger that produced the prompt. Under sub type 3, a favourite prompt
        // removes the broadcast receiver but keeps the media listener for the playback prompt.
        if (isFromFav) {
            unregisterActionReceiver()
        } else {
            unregisterMediaState()
        }
    }
}
