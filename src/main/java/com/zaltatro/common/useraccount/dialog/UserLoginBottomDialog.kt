/*
 * Drives a bottom-sheet login dialog that offers one of three layouts: a list of previously used
 * accounts, a one-click phone login group, or a WeChat/QQ group. onCreate registers a local
 * broadcast receiver and an EventBus subscriber, then calls loadLoginHistory. loadLoginHistory
 * picks the layout through updateLoginLayout or showFallbackLayout, and both of those set
 * loginScene, which later exposure and result reports use as their scene field. Third-party login
 * callbacks go to the ThirdLoginHandler created at the end of onCreate, and ThirdLoginEvent
 * results go to the QQ login presenter. Apart from show(), each method and getter first asks
 * SwordProxy while SwordSwitches.switches1 is non-null, and it returns that result or stops when
 * the call is supported.
 */
package com.zaltatro.common.useraccount.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity

import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import app.stats.EasyTraceReporter
import app.carrier.terms.DialogShowTracker
import app.ui.dpToPxInt
import ui.setGone
import ui.setVisible
import app.userinfo.LoginEvent3
import app.userinfo.ThirdLoginEvent

import account.UserAccountInfo

import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.dialog8.BottomDialog
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter
import com.zaltatro.common.useraccount.app.RegBaseFragment
import com.zaltatro.common.useraccount.app.ThirdLoginViewInterface
import com.zaltatro.common.useraccount.app.ThirdQQLoginPresenter
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.useraccount.widget.CopyrightPromptLayout
import com.zaltatro.common.useraccount.widget.DialogLoginHistoryUserView
import com.zaltatro.common.userinfo.thirdreg.ThirdLoginHandler
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.widget.KGProgressDialog
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import skin.ImageCacheType

import java.lang.ref.WeakReference

import rx.android.schedulers.AndroidSchedulers

import subscription.SubscriptionTracker

/**
 * BottomDialog is built with a null Context. The class implements both the third-login view
 * interface and UserLogin's listener, so ThirdLoginHandler and UserLogin both call back into this
 * instance.
 */
class UserLoginBottomDialog protected constructor() : BottomDialog(null as Context?), ThirdLoginViewInterface,
    UserLogin.ThirdLoginListener {
    /**
     * Host fragment used to build UserLogin, MobileQuickClickManager, ThirdLoginHandler and the
     * progress dialog's context. It is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: AbsFrameworkFragment
    /**
     * getAttachActivity dereferences this with !!, so a null reference or a collected activity
     * throws a NullPointerException there.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    /**
     * Holds the history-fetch subscription made in loadLoginHistory.
     */
    private lateinit var subscriptions: SubscriptionTracker
    /**
     * Created on first use by showProgressDialog and reused on later shows.
     */
    private var progressDialog: KGProgressDialog? = null
    private var thirdRegPresenter: ThirdLoginHandler? = null
    private var loginPresenter: ThirdQQLoginPresenter? = null
    /**
     * Assigned only in loadLoginHistory, from either the cached list or a fetched result.
     * updateLoginLayout and reportLoginHistoryExposure read it.
     */
    private lateinit var loginHistoryUsers: List<UserAccountInfo>
    private var quickClickManager: MobileQuickClickManager? = null
    /**
     * fo is passed to UserLogin as the login source and to ThirdLoginHandler.setLoginConfig. webFo
     * is written into the fo field of every trace task and passed to MobileQuickClickManager.
     */
    private lateinit var fo: String
    private lateinit var webFo: String
    /**
     * Both times go unchanged into UserLogin.loginThirdParty. thirdLoginStartTime is refreshed
     * from elapsedRealtime on each onLoginError call.
     */
    private var ownerTime: Long = 0
    private var thirdLoginStartTime: Long = 0
    /**
     * Scene label chosen by updateLoginLayout or showFallbackLayout. Both reports send it as fs,
     * and it decides which extra fields they add.
     */
    private lateinit var loginScene: String
    /**
     * Ensures reportLoginShowOnce sends its event at most once per dialog instance.
     */
    private var reportedOnce: Boolean = false
    /**
     * When non-null, reportHalfScreenLogin sends the result event and puts this value in svar1.
     * When null, no result event is sent.
     */
    private var pendingReportScene: String? = null
    private lateinit var loginResultHandler: UserLogin.LoginResultHandler
    private lateinit var loginSuccessReceiver: BroadcastReceiver
    /**
     * Receives the source string from notifyLoginResult after the result report.
     */
    private var loginCallback: LoginResultHandler? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    /**
     * Returned as-is by isLoginInProgress.
     */
    private var shouldFinish: Boolean = false

    // 使用 Lazy 进行延迟初始化
    private lateinit var hintTextHolder: Lazy<TextView>
    /**
     * Each holder resolves its view on the first read through the matching getter below, so a view
     * is looked up only when a layout or report method touches it.
     */
    private lateinit var loginHistoryViewHolder: Lazy<DialogLoginHistoryUserView>
    private lateinit var oneClickGroupHolder: Lazy<Group>
    private lateinit var thirdGroupHolder: Lazy<Group>
    private lateinit var copyrightLayoutHolder: Lazy<CopyrightPromptLayout>

    /**
     * As in the other view getters, a supported proxy result replaces the Lazy value. Otherwise
     * the first read initialises the holder and later reads return the same instance.
     */
    private val hintTextView: TextView
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 26504243578378L)
                if (result.isSupported) {
                    return result.result as TextView
                }
            }
            return hintTextHolder.value
        }

    private val mLoginHistoryView: DialogLoginHistoryUserView
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 26538603317258L)
                if (result.isSupported) {
                    return result.result as DialogLoginHistoryUserView
                }
            }
            return loginHistoryViewHolder.value
        }

    private val mOneClickGroup: Group
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 26521423447566L)
                if (result.isSupported) {
                    return result.result as Group
                }
            }
            return oneClickGroupHolder.value
        }

    private val mThirdGroup: Group
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 26534308349961L)
                if (result.isSupported) {
                    return result.result as Group
                }
            }
            return thirdGroupHolder.value
        }

    private val copyrightLayout: CopyrightPromptLayout
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 26547193251852L)
                if (result.isSupported) {
                    return result.result as CopyrightPromptLayout
                }
            }
            return copyrightLayoutHolder.value
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent3?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 26671747305481L).isSupported) {
            return
        }
    }

    /**
     * Runs on the main thread once onCreate has registered this dialog with EventBus. It passes
     * the activity result carried by the event to the QQ login presenter and does nothing when
     * either is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ThirdLoginEvent?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 26667452338184L).isSupported) {
            return
        }
        if (event != null) {
            val presenter = loginPresenter
            if (presenter != null) {
                presenter.handleActivityResult(event.requestCode, event.resultCode, event.data)
            }
        }
    }

    /**
     * Switches to the history layout by hiding both login groups and showing the account list. The
     * scene is single-account only when exactly one user is stored: 1 user gives "单账号登录弹窗", while
     * 2 or 5 users give "多账号登录弹窗". Both callers run it only after a non-empty check.
     */
    private fun updateLoginLayout() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26607322795018L).isSupported) {
            return
        }
        copyrightLayout.setMobileType("")
        setGone(mOneClickGroup)
        setGone(mThirdGroup)
        setVisible(mLoginHistoryView)
        loginScene =
            if (!loginHistoryUsers.isEmpty() && loginHistoryUsers.size == 1) {
                "单账号登录弹窗"
            } else {
                "多账号登录弹窗"
            }
    }

    /**
     * Sends LOGIN_HISTORY_SHOW with the account count as svar1 (three stored accounts give "3").
     * It then tries the once-only dialog-show report, which reads loginScene, so the layout must
     * already be chosen.
     */
    private fun reportLoginHistoryExposure() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26676042272778L).isSupported) {
            return
        }
        val task: FunctionTraceTask = FunctionTraceTask(EasyTraceKeys2.LOGIN_HISTORY_SHOW)
        task.setSvar1(loginHistoryUsers.size.toString())
        task.setFo(webFo)
        EasyTraceReporter.reportDefault(task)
        reportLoginShowOnce()
    }

    /**
     * The choice depends on the one-click group's current visibility rather than on fetched data.
     * If that group is visible, the third-party group is hidden and the scene is the phone
     * one-click label. Otherwise the third-party group is shown with the WeChat/QQ label. The
     * history list is hidden in both cases.
     */
    private fun showFallbackLayout() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26615912729612L).isSupported) {
            return
        }
        copyrightLayout.setMobileType("")
        loginScene =
            if (mOneClickGroup.visibility == 0) { // View.VISIBLE
                setGone(mThirdGroup)
                "手机号一键登录弹窗"
            } else {
                setVisible(mThirdGroup)
                "微信qq登录弹窗"
            }
        setGone(mLoginHistoryView)
    }

    /**
     * Works in two stages. A non-empty cached list is shown at once. A fresh fetch runs only when
     * the last one is older than 10,000 ms. Example: last fetch at 5,000 ms and now 16,000 gives
     * 11,000 > 10,000, so it refetches; now 14,000 gives 9,000, so it reports exposure straight
     * away. A gap of exactly 10,000 does not refetch.
     */
    private fun loadLoginHistory() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26568668088841L).isSupported) {
            return
        }
        val manager = LoginHistoryUserManager
        val cached = manager.getHistoryList()
        if (cached != null && !cached.isEmpty()) {
            loginHistoryUsers = cached
            mLoginHistoryView.updateUsers(cached)
            updateLoginLayout()
        }
        // 距上次拉取超过 10 秒时重新请求历史账号
        if (SystemClock.elapsedRealtime() - manager.getLastFetchTime() > 10000.toLong()) {
            // observeHistory(false) is observed on the main thread, so the view updates in the
            // callback run on the UI thread.
            val subscription = manager.observeHistory(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: List<UserAccountInfo> ->
                    if (SwordSwitches.switches1 != null &&
                        SwordProxy.proxy2Arg(this, result, null, 26847840967178L).isSupported
                    ) {
                        return@z0
                    }
                    // A result is applied only when the manager reports itself loaded. Otherwise
                    // the layout from the cache stage stays as it is.
                    if (LoginHistoryUserManager.isLoaded()) {
                        loginHistoryUsers = result
                        // A non-empty result refreshes the list and the scene before the exposure
                        // report. An empty result switches to the fallback layout and sends no
                        // exposure report.
                        if (!result.isEmpty()) {
                            mLoginHistoryView.updateUsers(result)
                            updateLoginLayout()
                            reportLoginHistoryExposure()
                        } else {
                            showFallbackLayout()
                        }
                    }
                },
                    { throwable: Throwable ->
                        if (SwordSwitches.switches1 != null &&
                            SwordProxy.proxy1Arg(throwable, null, 26856430901772L).isSupported
                        ) {
                            return@z0
                        }
                        // Fetch errors are only logged, so the layout from the cache stage, if
                        // any, stays on screen.
                        DebugLog.logThrowable(throwable)
                    })
            // The tracker keeps the subscription, so it can be handled together with any others
            // the dialog holds.
            subscriptions.add(subscription)
        } else {
            reportLoginHistoryExposure()
        }
        // Created once per dialog with its own dialog turned off. The quick-login listener is then
        // cleared on every call.
        if (quickClickManager == null) {
            val newManager = MobileQuickClickManager(fragment, webFo)
            newManager.setShowDialog(false)
            quickClickManager = newManager
        }
        val manager2 = quickClickManager
        if (manager2 != null) {
            manager2.setQuickLoginListener(null)
        }
    }

    /**
     * Sends the half-screen result report before invoking the callback, so the report still reads
     * the scene and views as they were when login finished.
     */
    private fun notifyLoginResult(source: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(source, this, 26718991946252L).isSupported) {
            return
        }
        reportHalfScreenLogin()
        val callback = loginCallback
        if (callback != null) {
            callback.onLoginSuccess(source)
        }
    }

    /**
     * The flag is set before the task is built, so any later call returns at once. Multi-account
     * scenes add ivar1 as the list size (0 when getUserList is null). Single-account scenes add
     * the button text as svar4. Other scenes add neither. The hint text goes in the custom "cs"
     * field.
     */
    private fun reportLoginShowOnce() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26757646652429L).isSupported) {
            return
        }
        if (!reportedOnce) {
            val scene = loginScene
            reportedOnce = true
            val task: FunctionTraceTask = WidgetTraceTask(EasyTraceKeys2.LOGIN_DIALOG_SHOW)
            task.setFo(webFo)
            task.setFs(scene)
            if (scene == "多账号登录弹窗") {
                val userCount = mLoginHistoryView.getUserList()?.size ?: 0
                task.setIvar1(userCount.toString())
            } else if (scene == "单账号登录弹窗") {
                task.setSvar4(mLoginHistoryView.getSingleLoginBtnText())
            }
            task.setAbsSvar3("通用")
            task.setCustom("cs", hintTextView.getText().toString())
            EasyTraceReporter.reportDefault(task)
        }
    }

    /**
     * Sends nothing unless pendingReportScene is set. The task carries the same scene-dependent
     * fields as the show report, adds the pending scene as svar1, and sets a half-screen scene on
     * the LOGIN_DIALOG_RESULT event. Unlike the show report, it sets no absSvar3.
     */
    private fun reportHalfScreenLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26761941619726L).isSupported) {
            return
        }
        val scene = pendingReportScene
        if (scene != null) {
            val loginScene = loginScene
            val info: EasyTraceEvent = EasyTraceKeys2.LOGIN_DIALOG_RESULT
            info.setScene("半屏登录弹窗时")
            val task: FunctionTraceTask = WidgetTraceTask(info)
                .setFo(webFo)
                .setFs(loginScene)
            if (loginScene == "多账号登录弹窗") {
                val userCount = mLoginHistoryView.getUserList()?.size ?: 0
                task.setIvar1(userCount.toString())
            } else if (loginScene == "单账号登录弹窗") {
                task.setSvar4(mLoginHistoryView.getSingleLoginBtnText())
            }
            task.setSvar1(scene)
            task.setCustom("cs", hintTextView.getText().toString())
            EasyTraceReporter.reportDefault(task)
        }
    }

    /**
     * Passes the avatar path to the handler. Before onCreate creates the handler, the call has no
     * effect.
     */
    override fun showTip(headPixPath: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(headPixPath, this, 26727581880846L).isSupported) {
            return
        }
        val presenter = thirdRegPresenter
        if (presenter != null) {
            presenter.updateAvatar(headPixPath)
        }
    }

    override fun isLoginInProgress(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 26723286913549L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return shouldFinish
    }

    /**
     * Logs only when report logging is enabled, then hands the bind request to the handler
     * unchanged.
     */
    override fun onNeedBind(
        userData: UserData?,
        partnerId: Int,
        thirdEntity: WelviTiaAccountPresenter.SimpleThirdEntity?,
        fromLocal: Boolean
    ) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy4Arg(userData, partnerId, thirdEntity, fromLocal, this, 26749056717835L).isSupported
        ) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "onAccountNotRegistered partnerId$partnerId userData$userData ")
        }
        val presenter = thirdRegPresenter
        if (presenter != null) {
            presenter.onNeedBind(userData, partnerId, thirdEntity, fromLocal)
        }
    }

    /**
     * Starts a fresh third-party login. It stamps the start time, builds a UserLogin with a fixed
     * source label, and wires in the fragment, the result handler and this dialog as listener. It
     * then calls loginThirdParty with the open id, partner id and token. In the debug log, a
     * non-null token appears only as "***".
     */
    override fun onLoginError(partnerid: Int, openId: String?, accessToken: String?) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy3Arg(partnerid, openId, accessToken, this, 26714696978955L).isSupported
        ) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                TAG,
                "completeInfoActivity partnerid=" + partnerid + " openId=" + openId + " accessToken=" +
                    (if (accessToken == null) null else "***")
            )
        }
        thirdLoginStartTime = SystemClock.elapsedRealtime()
        val loginBean = UserLogin("免费模式登录弹窗")
        loginBean.setFragment(fragment)
        loginBean.setResultHandler(loginResultHandler)
        loginBean.setThirdLoginListener(this)
        loginBean.setSkipSwitchReset(false)
        loginBean.setNeedReportJump(false)
        loginBean.setWelviTiaPending(false)
        loginBean.setLoginSource(fo)
        loginBean.loginThirdParty(
            false,
            openId,
            partnerid,
            accessToken,
            AppState.getContext(),
            ownerTime,
            thirdLoginStartTime
        )
    }

    override fun cancel() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26585847958029L).isSupported) {
            return
        }
        super.cancel()
    }

    /**
     * super runs first, so the base window setup applies before the padding. The decor gets 10 dp
     * left and right and 20 dp at the bottom, converted by dpToPxInt. Nothing changes when the
     * window or decor is null.
     */
    override fun configWindow(context: Context?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 26684632207372L).isSupported) {
            return
        }
        super.configWindow(context)
        val window = getWindow()
        if (window != null) {
            val decor = window.getDecorView()
            if (decor != null) {
                decor.setPadding(
                    dpToPxInt(10),
                    0,
                    dpToPxInt(10),
                    dpToPxInt(20)
                )
            }
        }
    }

    /**
     * Throws NullPointerException when activityRef is unset or its activity has been collected,
     * because of the double !!.
     */
    override fun getAttachActivity(): FragmentActivity {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 26736171815944L)
            if (result.isSupported) {
                return result.result as FragmentActivity
            }
        }
        return activityRef!!.get()!!
    }

    override fun getBackgroundBitmap(bg: Bitmap?, x: Int, y: Int, width: Int, height: Int): Bitmap {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy5Arg(bg, x, y, width, height, this, 26688927174669L)
            if (result.isSupported) {
                return result.result as Bitmap
            }
        }
        // Returns the base class's bitmap without changes.
        val source = super.getBackgroundBitmap(bg, x, y, width, height)
        return source
    }

    /**
     * Returns null unless the proxy supplies a bitmap.
     */
    override fun getBitmapInNeeded(bitmap: Bitmap?): Bitmap? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(bitmap, this, 26693222141966L)
            if (result.isSupported) {
                return result.result as Bitmap?
            }
        }
        return null
    }

    /**
     * Only writes a debug log entry. No loading view is dismissed here.
     */
    override fun dismissLoadingDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26740466783241L).isSupported) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "dealFromFlexoWeb")
        }
    }

    /**
     * Inflates the layout with no parent and sets the dialog-type skin image as its background
     * when the view is non-null. It returns a one-element array, whose element may be null.
     */
    override fun getInitialViews(): Array<View?> {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 26701812077064L)
            if (result.isSupported) {
                return result.result as Array<View?>
            }
        }
        val view = getLayoutInflater().inflate(
            R.layout.dialog_user_login_bottom,
            null as ViewGroup?
        )
        if (view != null) {
            val skinImg = getFullSkinImg(ImageCacheType.DIALOG)
            view.setBackgroundDrawable(BitmapDrawable(skinImg))
        }
        val views = arrayOf<View?>(view)
        return views
    }

    /**
     * Logs when enabled and passes the success to the handler, which is null before onCreate.
     */
    override fun onThirdLoginSuccess(userData: UserData?, partnerId: Int) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy2Arg(userData, partnerId, this, 26753351685132L).isSupported
        ) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "onUpdateUserInfo partnerId$partnerId userData$userData ")
        }
        val presenter = thirdRegPresenter
        if (presenter != null) {
            presenter.onThirdLoginSuccess(userData, partnerId)
        }
    }

    /**
     * Returns null unless the proxy supplies a title view.
     */
    override fun getDefaultTitleView(): View? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 26697517109263L)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        return null
    }

    /**
     * The order matters. The receiver for the three login actions and the EventBus registration
     * come before loadLoginHistory, and ThirdLoginHandler is created last. Third-party callbacks
     * that arrive before that last line find thirdRegPresenter null and are dropped by the null
     * checks. fragment and webFo must already be set, because loadLoginHistory reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy1Arg(savedInstanceState, this, 26560078153743L).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        filter.addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS)
        filter.addAction(RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS)
        filter.addAction("com.zaltatro.android.user_login_success")
        BroadcastUtils.registerLocalReceiver(loginSuccessReceiver, filter)
        EventBus.getDefault().register(this)
        loadLoginHistory()
        thirdRegPresenter = ThirdLoginHandler(fragment, this)
    }

    /**
     * Posts the progress-dialog dismissal to the UI thread through TaskExecutor.
     */
    override fun onLoginCancel() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26710402011658L).isSupported) {
            return
        }
        TaskExecutor.runOnUiThread { dismissProgressDialog(this) }
    }

    /**
     * Keeps the listener in cancelListener without passing it to the base dialog.
     */
    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 26581552990732L).isSupported) {
            return
        }
        cancelListener = listener
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 26577258023435L).isSupported) {
            return
        }
    }

    /**
     * After the base show and the tracker notification, it sets the companion-wide shown flag,
     * which setShown can later reset.
     */
    override fun show() {
        super.show()
        DialogShowTracker.onDialogShow()
        shown = true
    }

    /**
     * Posts the progress dialog to the UI thread. The dialog shows the waiting string, as set in
     * showProgressDialog.
     */
    override fun showKGProgressDialog(res: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(res, this, 26706107044361L).isSupported) {
            return
        }
        TaskExecutor.runOnUiThread { showProgressDialog(this) }
    }

    /**
     * The handler is configured with fo, webFo and fixed false flags before updateOpenInfo runs.
     * When the handler is null, both steps are skipped.
     */
    override fun onLoginSuccess(obj: Any?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(obj, this, 26731876848143L).isSupported) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "updateOpenInfo obj=" + obj)
        }
        val presenter = thirdRegPresenter
        if (presenter != null) {
            presenter.setLoginConfig(false, false, fo, webFo, false)
        }
        thirdRegPresenter?.updateOpenInfo(obj)
    }

    /**
     * Only writes a debug log entry.
     */
    override fun showLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 26744761750538L).isSupported) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "onThirdLoginCancel")
        }
    }

    /**
     * Holds the log tag, fixed source and experiment labels for trace reports, one shown flag
     * shared by every instance, and static helpers to open the dialog and drive its progress
     * dialog.
     */
    companion object {
        private val TAG = "UserLoginBottomDialog"
        private val sourceOnDemandSong = "点播3.0歌曲"
        private val sourceOnDemandFreeIntercept = "点播3.0时限免拦截歌曲"
        private val sourceOnDemandTightIntercept = "点播3.0时限免收紧拦截歌曲"

        /**
         * A single flag for the whole class, set by show() and setShown rather than per instance.
         */
        private var shown = false
        /**
         * Exposes TAG unless the proxy supplies another string.
         */
        val logTag: String
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 25838523637263L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return TAG
            }

        private val sourceDragProgress = "拖动非试听进度条"
        private val sourcePlayBarVip = "播放bar-开通会员"
        private val sourceDownloadVipSong = "下载会员歌曲"
        private val sourceRecentPlay = "最近播放"
        private val sourceWebPaidSong = "web跳转播放页未登录播放付费歌曲"
        private val sourceQuickListen = "速听"
        private val sourceAdEvbeVik = "买量-长音频"
        private val sourceAdSinger = "买量-歌手素材"
        private val sourceAdAlbum = "买量-专辑素材"

        private val sourceAdPlaylist = "买量-歌单素材"
        private val sourceAdSong = "买量-歌曲素材"
        private val commandTag = "命令号拉起"

        private val guideCollectTagB = "引导登录实验1_收藏行为"
        private val guidePlayTagB = "引导登录实验2_播放行为"
        private val guideCollectTagA = "引导登录实验3_收藏行为"

        private val guidePlayTagA = "引导登录实验3_播放行为"
        private val sourceCollectSong = "收藏歌曲"
        private val sourcePlayRetention = "播放达到留存行为"
        private val sourceLive = "直播"
        private val sourceAdLive = "买量-直播素材"
        private val sourceLoginBenefit = "登录畅享听歌权益"
        private val defaultCode = "88888"

        /**
         * This getter and the four after it expose the private experiment and command labels, with
         * the same proxy override as the other getters.
         */
        val guideCollectTagAValue: String
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 25924422984715L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return guideCollectTagA
            }

        val guidePlayTagAValue: String
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 25928717952012L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return guidePlayTagA
            }

        val guideCollectTagBValue: String
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 25915833050121L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return guideCollectTagB
            }

        val guidePlayTagBValue: String
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 25920128017418L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return guidePlayTagB
            }

        val commandTagValue: String
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 25911538082824L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return commandTag
            }

        /**
         * Lets callers reset the shared flag, for example to false after the dialog closes.
         */
        fun setShown(z: Boolean) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(z, this, 25847113572361L).isSupported) {
                return
            }
            shown = z
        }

        /**
         * Delegates to showLoginDialogWithTip with an empty tip.
         */
        fun showLoginDialog(
            fragment: AbsFrameworkFragment?,
            fo: String,
            mLoginCallBack: LoginResultHandler?,
            showListener: DialogInterface.OnShowListener?,
            webFo: String
        ) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy5Arg(fragment, fo, mLoginCallBack, showListener, webFo, this, 25963077690892L).isSupported
            ) {
                return
            }
            showLoginDialogWithTip(fragment, fo, mLoginCallBack, showListener, webFo, "")
        }

        fun showLoginDialogWithTip(
            fragment: AbsFrameworkFragment?,
            fo: String,
            mLoginCallBack: LoginResultHandler?,
            showListener: DialogInterface.OnShowListener?,
            webFo: String,
            tip: String
        ) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy6Arg(fragment, fo, mLoginCallBack, showListener, webFo, tip, this, 25967372658189L)
                    .isSupported
            ) {
                return
            }
        }

        /**
         * Opens the dialog with the command label as fo, no login callback and no show listener.
         */
        fun showWebLoginDialog(fragment: AbsFrameworkFragment?, webFo: String) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(fragment, webFo, this, 25971667625486L).isSupported
            ) {
                return
            }
            showLoginDialog(fragment, commandTagValue, null, null, webFo)
        }

        /**
         * Takes its context from the dialog's fragment and does nothing when that context is null.
         * The KGProgressDialog is created once per dialog, and its message is set to the waiting
         * string before every show.
         */
        private fun showProgressDialog(dialog: UserLoginBottomDialog) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dialog, null, 26938035281423L).isSupported) {
                return
            }
            val context = dialog.fragment.getContext()
            if (context != null) {
                if (dialog.progressDialog == null) {
                    dialog.progressDialog = KGProgressDialog(context)
                }
                val progressDialog = dialog.progressDialog
                if (progressDialog != null) {
                    progressDialog.setMessageResId(R.string.waiting)
                }
                val progressDialog2 = dialog.progressDialog
                if (progressDialog2 != null) {
                    progressDialog2.show()
                }
            }
        }

        /**
         * Does nothing when the progress dialog was never created.
         */
        private fun dismissProgressDialog(dialog: UserLoginBottomDialog) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dialog, null, 26942330249224L).isSupported) {
                return
            }
            val progressDialog = dialog.progressDialog
            if (progressDialog != null) {
                progressDialog.dismiss()
            }
        }
    }
}
