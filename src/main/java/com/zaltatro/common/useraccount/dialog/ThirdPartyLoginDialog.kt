/*
 * Bottom-sheet dialog that runs a third-party login and passes its results on. onCreate registers
 * the local broadcast receiver and the EventBus subscriber, then builds a ThirdLoginHandler from
 * fragment. Most UserLogin and view callbacks are forwarded to that handler. A ThirdLoginEvent
 * carries an activity result to thirdLoginPresenter. An error starts a forced retry through a new
 * UserLogin. Finishing reports a trace event and then notifies resultListener.
 */
package com.zaltatro.common.useraccount.dialog

import app.stats.EasyTraceReporter

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.dialog8.BottomDialog
import com.zaltatro.common.dialog8.BaseDialog2
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter
import com.zaltatro.common.useraccount.app.RegBaseFragment
import com.zaltatro.common.useraccount.app.ThirdLoginViewInterface
import com.zaltatro.common.useraccount.app.ThirdQQLoginPresenter
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.userinfo.thirdreg.ThirdLoginHandler
import com.zaltatro.common.utils.SystemUtils
import app.util4.BackgroundExecutor
import com.zaltatro.common.widget.KGProgressDialog
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.userinfo.LoginEvent3
import app.userinfo.ThirdLoginEvent

import app.broadcast.BroadcastUtils
import app.context2.AppState

import skin.ImageCacheType

import java.lang.ref.WeakReference

/**
 * The lateinit fields fragment, loginSource, fromPage, pageSource and loginResultHandler must be
 * assigned before the methods that read them run, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
class ThirdPartyLoginDialog protected constructor() : BottomDialog(null), ThirdLoginViewInterface, UserLogin.ThirdLoginListener {
    private lateinit var loginReceiver: BroadcastReceiver
    /**
     * Held weakly so the dialog does not keep the activity alive; getAttachActivity depends on it
     * still being reachable.
     */
    private var activityRef: WeakReference<FragmentActivity?>? = null
    private var anchorView: View? = null
    private lateinit var loginSource: String
    private lateinit var pageSource: String
    private lateinit var fromPage: String
    private var progressDialog: KGProgressDialog? = null
    private lateinit var loginResultHandler: UserLogin.LoginResultHandler
    private lateinit var fragment: AbsFrameworkFragment
    private var thirdRegPresenter: ThirdLoginHandler? = null
    private var resultListener: LoginResultHandler? = null
    private var thirdLoginPresenter: ThirdQQLoginPresenter? = null
    /**
     * Set to the current elapsedRealtime on each retry and passed to loginThirdParty together with
     * lastLoginTime.
     */
    private var loginStartTime: Long = 0
    private var lastLoginTime: Long = 0

    companion object {
        @JvmStatic
        fun forwardLoginSource(instance: ThirdPartyLoginDialog, source: String?) {
            // Static entry point that lets code outside the class reach the private
            // onLoginFinished.
            instance.onLoginFinished(source)
        }

        @JvmStatic
        private fun dismissProgressDialog(instance: ThirdPartyLoginDialog) {
            instance.progressDialog?.dismiss()
        }

        /**
         * Reuses one KGProgressDialog, creating it on first use, and always sets the waiting
         * message before showing it. It does nothing while fragment has no context.
         */
        @JvmStatic
        private fun showProgressDialog(instance: ThirdPartyLoginDialog) {
            instance.fragment.context?.let { ctx ->
                if (instance.progressDialog == null) {
                    instance.progressDialog = KGProgressDialog(ctx)
                }
                instance.progressDialog?.setMessageResId(R.string.waiting)
                instance.progressDialog?.show()
            }
        }
    }
    private fun getDialogTitle(): String {
        // Picks the trace label from anchorView's visibility, so the same dialog reports under two
        // names.
        return if (ViewUtils.isVisible(anchorView)) "微信qq登录弹窗" else "手机号一键登录弹窗"
    }

    private fun onLoginFinished(source: String?) {
        // The statistic is reported before the listener runs, so a listener that tears down the
        // dialog does not stop the report.
        reportDialogStat()
        resultListener?.onLoginSuccess(source)
    }

    private fun reportDialogStat() {
        // Shared trace key, labelled before each report
        val traceItem = EasyTraceKeys2.HALF_SCREEN_LOGIN_DIALOG
        traceItem.setLabel("半屏登录弹窗时")
        // The chained calls build one WidgetTraceTask with fromPage, the visibility-based title
        // and pageSource; apply hands that same task to reportDefault.
        WidgetTraceTask(traceItem)
            .setFo(fromPage)
            .setFs(getDialogTitle())
            .apply {
                setSvar1(pageSource)
                setCustom("cs", "登录后畅享更多听歌权益")
                setAbsSvar5("1")
                EasyTraceReporter.reportDefault(this)
            }
    }

    override fun showTip(headPixPath: String?) {
        thirdRegPresenter?.updateAvatar(headPixPath)
    }


    override fun isLoginInProgress(): Boolean
        = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent3?) {

    }

    /**
     * Activity results reach this presenter only through the event bus; while thirdLoginPresenter
     * is null the events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ThirdLoginEvent?) {
        if (event != null && thirdLoginPresenter != null) {
            thirdLoginPresenter!!.handleActivityResult(event.requestCode, event.resultCode, event.data)
        }
    }

    override fun onNeedBind(userData: UserData?,
                            partnerId: Int,
                            thirdEntity: WelviTiaAccountPresenter.SimpleThirdEntity?,
                            fromLocal: Boolean) {
        thirdRegPresenter?.onNeedBind(userData, partnerId, thirdEntity, fromLocal)
    }

    override fun onThirdLoginSuccess(userData: UserData?, partnerId: Int) {
        thirdRegPresenter?.onThirdLoginSuccess(userData, partnerId)
    }

    override fun onLoginSuccess(obj: Any?) {
        // Login flags are set on the handler before handleThirdLogin runs, so it processes obj
        // with the current loginSource and fromPage.
        thirdRegPresenter?.setLoginInfo(false, false, loginSource, fromPage, false)
        thirdRegPresenter?.handleThirdLogin(obj)
    }

    override fun onLoginCancel() {
        // Dismissal is posted through BackgroundExecutor rather than run inline, matching how the
        // progress dialog is shown.
        BackgroundExecutor.post { dismissProgressDialog(this) }
    }

    override fun onLoginError(partnerid: Int, openId: String?, accessToken: String?) {
        // Records when the retry starts; this value feeds the timing arguments of loginThirdParty.
        loginStartTime = SystemClock.elapsedRealtime()
        // The retry runs as a forced login with this dialog as its listener, so its outcome comes
        // back through onLoginSuccess, onLoginCancel or onLoginError. A further error starts
        // another retry.
        UserLogin("免费模式登录弹窗").apply{
            setFragment(fragment)
            setResultHandler(loginResultHandler)
            setThirdLoginListener(this@ThirdPartyLoginDialog)
            setSkipSwitchReset(false)
            setNeedReportJump(false)
            setWelviTiaPending(false)
            isForceLogin = true
            setLoginSource(loginSource)
            loginThirdParty(false, openId, partnerid, accessToken, AppState.getContext(), lastLoginTime, loginStartTime)
        }
    }

    override fun getAttachActivity(): FragmentActivity {
        // Throws NullPointerException if activityRef was never set or the activity has already
        // been collected.
        return activityRef!!.get()!!
    }

    override fun getBitmapInNeeded(bitmap: Bitmap?): Bitmap {
        // 圆角
        return BaseDialog2.getRoundedCornerBitmap(bitmap, SystemUtils.dip2px(8f).toFloat())
    }

    override fun dismissLoadingDialog() {
    }

    override fun showKGProgressDialog(res: Int) {
        BackgroundExecutor.post { showProgressDialog(this) }
    }

    override fun showLoading() {
    }

    override fun getInitialViews(): Array<View?> {
        // Inflated with no parent, then given the DIALOG skin image as background.
        val view = layoutInflater.inflate(R.layout.dialog_user_login_bottom_v2, null)
        view?.background = BitmapDrawable(getFullSkinImg(ImageCacheType.DIALOG))
        return arrayOf(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册广播监听
        val f = IntentFilter().apply {
            addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS)
            addAction(RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS)
            addAction("com.zaltatro.android.user_login_success")
            addAction("com.zaltatro.android.action.close_login_activity")
        }
        // loginReceiver is lateinit, so it must be assigned before super.onCreate returns.
        BroadcastUtils.registerLocalReceiver(loginReceiver, f)
        EventBus.getDefault().register(this)
        // Built here, so every thirdRegPresenter?. call made before onCreate is silently skipped.
        thirdRegPresenter = ThirdLoginHandler(fragment, this)
    }

    override fun show() {
        super.show()
        // The shared showing flag is set only after super.show has returned.
        LoginDialogHelper.Companion.setDialogShowing(true)
    }
}
