/*
 * Runs the login/registration screen: it picks a layout by screen height, wires the wechat, QQ and
 * phone buttons, a history-account list and a ThirdLoginView, and sends each choice into one login
 * flow (stored token, third party, phone code, account password or QR code). Results pass through
 * one shared UserLoginResultHandler built in initLoginCallback, and through a broadcast receiver
 * registered in initLoginEnvironment that finishes the activity. onCreate starts fetching the
 * device number and carrier on an IO thread, to prefill the phone-login screen later.
 * onViewCreated must build the callback first, then the views, the history list, the
 * ThirdLoginView and the environment, because each step reads fields the one before it set.
 */
package com.zaltatro.common.useraccount.app

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.zaltatro.android.app.boot.fast.IBootMagicBox
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.event.IKGFlexoWebEvent
import com.zaltatro.common.exceptionreport.ERM
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.useraccount.app.login.AccountPwdLoginActivity
import com.zaltatro.common.useraccount.app.login.PhoneLoginActivity
import com.zaltatro.common.useraccount.delegate.LoginHistoryUserDelegate
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler
import com.zaltatro.common.userinfo.SetPasswordActivity
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.framework.historylogin.KGHistoryLoginTokenEntity
import com.zaltatro.framework.historylogin.KGHistoryLoginTokenHelper
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.statistics.easytrace.task.KeywordTask
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout

import account.AccountChangeEvent
import account.UserAccountInfo

import app.account3.UserAccountLoader
import app.context2.AppState
import app.broadcast.BroadcastUtils
import entrance.EntranceHandler
import app.feelimit.LanleLixInterceptUtils
import app.download.event.WebEventAdapter
import lifecycle.FragmentLifecycleEvent
import loadinfo.LoadInfo2
import app.logging.Logger2
import loginhandler.TokenLoginResultHandler
import phone.PhoneNumberFetcher
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds
import app.stats.EasyTraceReporter
import nightmode.NightModeUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent

import de.greenrobot.event.EventBus

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 登录注册
 */
@PageInfoAnnotation(id = 511104445)
class UserLoginAndRegFragment : HijackingAccountFragment(), View.OnClickListener {

    /**
     * Kept so that onDestroy can unsubscribe the fetch that onCreate starts.
     */
    private var phoneNumberSubscription: Subscription? = null

    /**
     * Written on an IO thread by prefetchPhoneNumber and read on the main thread by
     * startPhoneLogin and phoneSuffixToken, hence volatile. Stays null until the fetch emits.
     */
    @Volatile
    private var preFetchPhone: String? = null

    /**
     * Carrier code from the prefetch: 1, 2 or 3 for the three recognised carrier names, and null
     * for any other name. startPhoneLogin forwards it only when it is non-null and non-zero.
     */
    @Volatile
    private var preFetchMobileType: Int? = null

    /**
     * Passed to setSkipSwitchReset on each UserLogin built in this class.
     */
    private var autoCheckEnabled = false

    /**
     * Read from the "from_flexoweb_key" extra in initLoginEnvironment. When true, a successful
     * login is also reported through flexoWebEvent.
     */
    private var fromFlexoWeb = false

    /**
     * From the "go_to_modify_password" extra. After a successful login, the set-password page is
     * started right after the activity is finished.
     */
    private var goToModifyPassword: Boolean = false

    /** 登录页内嵌页上报代理  */
    private var flexoWebEvent: IKGFlexoWebEvent? = null

    /**
     * Set when the register-success broadcast starts a token login, so handleLoginSuccess takes
     * the post-registration branch (avatar-failure toast) instead of the plain success toast. That
     * branch resets it, and loginWithToken also clears it.
     */
    private var bindingFlow = false

    /**
     * 更新头像失败
     */
    private var avatarUpdateFailed = false

    /**
     * The "source" argument, refreshed by onNewBundle. It is passed to UserLogin.setLoginSource
     * only when non-empty.
     */
    private var source: String? = null
    /**
     * 登录来源
     */
    private var loginSourceType: String? = null
    /**
     * Read from the "from_guide" argument in onCreateView, which runs before setupThirdLoginView
     * reads it.
     */
    private var fromGuide = false
    /**
     * Created once in setupThirdLoginView, then released and nulled in onDestroy. Several methods
     * dereference it with !!, so they need it to exist first.
     */
    private var thirdLoginView: ThirdLoginView? = null
    /**
     * Inflated in onCreateView. Its alpha is set to 0 to hide the page during a silent switch
     * login, and the shared callback sets it back to 1 when a login ends.
     */
    private var rootView: View? = null
    /**
     * Shared result handler. ThirdLoginView receives it, it is the delegate of the token-login
     * handler, and broadcast-triggered logins use it.
     */
    private var loginCallback: UserLoginResultHandler? = null
    /**
     * Set true by loginWechat and false by the QQ and Weibo starts. It picks which success event
     * handleLoginSuccess reports.
     */
    private var wechatLoginFlag = false
    /**
     * Kept so that onSkinAllChanged can redraw the background.
     */
    private var loginContainer: RelativeLayout? = null
    private var loginWithH5Checker = false
    /**
     * Time of the last click onClick accepted. Clicks within 500 ms of it are dropped.
     */
    private var lastClickTime: Long = 0

    /** 账号历史登录  */
    private var historyUserDelegate: LoginHistoryUserDelegate? = null

    /** 快捷登录来源  */
    private var quickLoginFromWebType: String? = null
    /** 是否是切号登录  */
    private var loginBySwitch = false
    /** 是否是免费模式登录  */
    private var freeModeLogin = false
    /** 是否是迁移资产入口进入  */
    private var fromMigrateAssets = false

    /**
     * Number of history accounts when the list first became visible with more than one entry. It
     * is reported as ivar1 on the multi-account page.
     */
    private var historyUserCount = 0
    /**
     * Makes reportLoginPageTrace send the page-show event at most once per fragment. That method
     * is called from the history callback, from setupHistoryLoginView and from onDestroy.
     */
    private var traceReported = false

    /**
     * Page name for the show trace. It starts as the multi-method page and switches to the single-
     * or multi-account page the first time the history list becomes visible with users.
     */
    private var pageName = "多方式登录页"
    /**
     * Login-type name of the only history account, reported as svar1 on the single-account page.
     */
    private var firstAccountName = ""
    private var firstAccountType = ""

    /**
     * Label of the login method started last. Each launcher overwrites it, and reportLoginResult
     * sends it as svar1.
     */
    private var loginTypeName = ""
    /**
     * Adds the page type (fs) and the themed page name (svar2) to trace tasks raised by
     * ThirdLoginView, but only for the "qq" and "wechat" sources. Tasks from other sources are
     * left unchanged.
     */
    private val traceInterceptor = ThirdLoginView.TraceInterceptor { source: String?, task: FunctionTraceTask ->
        if (source == "qq" || source == "wechat") {
            task.setFs(loginPageType)
            task.setSvar2(getPageNameByTheme())
        }
    }

    /**
     * Registered in initLoginEnvironment and unregistered in onDestroy. Register success starts a
     * token login with the user data just stored. Third-party login success broadcasts
     * finish_login and closes the page. User-login success reports the result, opens the
     * account-transfer page when the page came from the migrate-assets entry, and closes the page.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (RegBaseFragment.ACTION_REGISTER_SUCCESS == action) {
                val userId = UserCenter.userData.userid
                val token = UserCenter.userData.token
                bindingFlow = true
                val userLogin = UserLogin(loginSourceType)
                userLogin.setFragment(this@UserLoginAndRegFragment)
                userLogin.setResultHandler(loginCallback)
                userLogin.setSkipSwitchReset(autoCheckEnabled)
                // The boolean extra keyed by the action name marks a wechat registration. In that
                // case source is not applied to the login.
                val isWxRegister = intent.getBooleanExtra(RegBaseFragment.ACTION_REGISTER_SUCCESS, false)
                if (!TextUtils.isEmpty(source) && !isWxRegister) {
                    userLogin.setLoginSource(source)
                }
                // Logs in with the username, id and token of the user just registered. Results go
                // through the shared loginCallback, so bindingFlow decides the toast.
                userLogin.loginByToken(
                    false,
                    2,
                    UserCenter.userData.username,
                    userId.toString() + "",
                    token,
                    context.applicationContext
                )
            } else if (RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS == action) {
                // Tells other listeners that login finished successfully before this screen
                // closes.
                val broadIntent = Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true)
                BroadcastUtils.sendBroadcast(broadIntent)
                activity!!.finish()
            } else if ("com.zaltatro.android.user_login_success" == action) {
                reportLoginResult()
                //迁移资产
                if (isFromMigrateAssets()) {
                    TopFragmentProvider.openAccountTransferPage(activity)
                }
                activity!!.finish()
            }
        }
    }

    /**
     * Must run before setupThirdLoginView, which passes loginCallback into the ThirdLoginView
     * constructor. Both finish paths set rootView back to full alpha, so a page hidden for a
     * switch login becomes visible again.
     */
    private fun initLoginCallback() {
        loginCallback = object : UserLoginResultHandler() {
            override fun getCurrentActivity(): Activity {
                return activity!!
            }

            override fun notifyCallbackFinished(loadInfo: LoadInfo2?) {
                super.notifyCallbackFinished(loadInfo)
                rootView?.alpha = 1.0f
            }

            override fun finishLogin(loginResult: UserData, loadInfo: LoadInfo2) {
                super.finishLogin(loginResult, loadInfo)
                rootView?.alpha = 1.0f
            }

            // Incomplete data stops early: a null user, userid 0, an empty username or an empty
            // token ends the callback with null load info and nothing more. Otherwise it reports
            // to the embedded page, broadcasts the finish, forwards to VIP or group pages, shows
            // the fitting toast, reports the success trace and finishes the activity.
            override fun handleLoginSuccess(userData: UserData?, loginType: Int) {
                super.handleLoginSuccess(userData, loginType)
                if (null == userData || userData.userid == 0L || TextUtils.isEmpty(userData.username) || TextUtils.isEmpty(userData.token)) {
                    notifyCallbackFinished(null)
                    return
                }

                // Only when an avatar path is set, a null or unsuccessful loader result marks the
                // avatar update as failed. The toast for it appears only in the binding branch
                // below.
                if (!TextUtils.isEmpty(UserCenter.avatarPath)) {
                    val result = UserAccountLoader.getUserAccount(UserCenter.avatarPath)
                    avatarUpdateFailed = result == null || !result.success
                }
                // Usernames starting with "kgopen" skip the embedded-page success report.
                if (!userData.username.startsWith("kgopen") && activity != null) {
                    if (activity!!.intent != null && fromFlexoWeb) {
                        if (DebugLog.isDebug) {
                            DebugLog.e("PanBC", "内嵌页登录成功")
                        }
                        flexoWebEvent!!.reportEvent3(activity!!.intent.getStringExtra("title_from_flexoweb_key"))
                    }
                }

                // Callers that passed from_net_list get result code 20.
                if (activity!!.intent.getBooleanExtra("from_net_list", false)) {
                    activity!!.setResult(20)
                }
                val broadcastIntent = Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true)
                BroadcastUtils.sendBroadcast(broadcastIntent)

                if (arguments != null) {
                    //判断从VIP入口登录成功后再跳转到VIP页面
                    if (arguments!!.getBoolean("go_to_vip")) {
                        val intent = Intent("action_go_to_vip")
                        BroadcastUtils.sendBroadcast(intent)
                    }
                    // The group event is posted only when go_to_priribex is true and groupid is
                    // positive. With the default groupid of 0, nothing is posted. songId defaults
                    // to 0 and the entry id to an empty string.
                    val isGoPriribex = arguments!!.getBoolean("go_to_priribex", false)
                    val groupId = arguments!!.getInt("groupid", 0)
                    val entryId = arguments!!.getString("priribex_entryid", "")
                    val songId = arguments!!.getLong("songId", 0)
                    //判断从酷群入口登录成功后再跳转到对应页面
                    if (isGoPriribex && groupId > 0) {
                        val priribexEnterEvent = PriribexEnterEvent(groupId, songId, entryId, false)
                        EventBus.getDefault().post(priribexEnterEvent)
                    }
                }
                if (!bindingFlow) {
                    // The success toast is skipped for switch logins and for source types the
                    // intercept utility flags.
                    if (!loginBySwitch && LanleLixInterceptUtils.isNotLanleLixLoginSource(loginSourceType)) {
                        ToastUtil.showToastWithIcon(AppState.getContext(), true, "登录成功")
                    }
                } else {
                    bindingFlow = false
                    if (avatarUpdateFailed) {
                        ToastUtil.showToast(AppState.getContext(), R.string.update_avatar_failed)
                        avatarUpdateFailed = false
                    }
                    Observable.create<Any> {
                        EventBus.getDefault().post(AccountChangeEvent(1))
                    }.subscribeOn(AndroidSchedulers.mainThread()).delay(500, TimeUnit.MILLISECONDS)
                }
                // Wechat logins report a wechat-specific success event tagged with the source
                // type. Every other login reports the generic third-party success.
                if (wechatLoginFlag) {
                    EasyTraceReporter.reportDefault(WidgetTraceTask(Function2Part1.WECHAT_LOGIN_SUCCESS).setAbsSvar3(loginSourceType))
                } else {
                    EasyTraceReporter.reportSimple(Function2Part1.THIRD_LOGIN_SUCCESS)
                }

                activity!!.finish()
                //跳转到修改登录密码页面
                if (goToModifyPassword) {
                    val intent = Intent(activity, SetPasswordActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 初始化ThirdLoginView
     *
     * @param rootView rootView
     */
    private fun setupThirdLoginView(rootView: View) {
        // The view is built only on the first call. Later calls only reread the intent extras
        // below.
        if (thirdLoginView == null) {
            // The QR-code entry is added on the matching device type, or in debug builds where
            // extra logging and test-environment mode are both on. Otherwise only the account and
            // Weibo entries are passed.
            thirdLoginView = if (SystemUtils.isKugouK9Device() || DebugLog.isDebug && DebugLog.extraLogEnabled && DebugLog.testEnvMode) {
                ThirdLoginView(this, loginCallback, hostActivity.getString(R.string.love_login_open_account),
                        loginSourceType, ThirdLoginView.qrcodeEntry, ThirdLoginView.kgEntry,
                        ThirdLoginView.weiboEntry)
            } else {
                ThirdLoginView(this, loginCallback, hostActivity.getString(R.string.love_login_open_account),
                        loginSourceType, ThirdLoginView.kgEntry, ThirdLoginView.weiboEntry)
            }
            // A lambda, so ThirdLoginView reads the agreement state at the moment of each click.
            thirdLoginView?.setLoginPrivacyChecker { isAgreeChecked }
            thirdLoginView?.refreshButtonIcons()
            thirdLoginView!!.traceInterceptor = traceInterceptor
            thirdLoginView!!.setLoginClickListener(object : ThirdLoginView.LoginClickListener {
                override fun onKgClick() {
                    //跳转酷狗账号登录界面
                    traceKeyWord()
                    startAccountPwdLoginWithoutAccount()
                }

                override fun onPhoneClick() {
                    traceKeyWord()
                    startPhoneLogin(null)
                }

                override fun onQrcodeClick() {
                    startQrLogin()
                }
            })
            thirdLoginView!!.setmSource(source)
            thirdLoginView!!.setFromGuide(fromGuide)
            thirdLoginView!!.setCurrentPage(2)

            if (fromGuide) {
                thirdLoginView!!.updateTitleTextSize()
            }
        }
        val activity = activity
        if (activity != null) {
            quickLoginFromWebType = activity.intent.getStringExtra("quick_login_from_web_type")
            loginBySwitch = activity.intent.getBooleanExtra("login_by_switch", false)
            // Missing extra gives false. Otherwise it is true when the source type contains the
            // free-mode dialog label, and then the bind check after login is skipped.
            freeModeLogin = activity.intent.getStringExtra("login_source_type")?.contains("免费模式登录弹窗") ?: false
            thirdLoginView!!.onLoginTypeSelected(quickLoginFromWebType)
            // A switch login from the web with a quick type: the page is hidden with alpha 0, the
            // bind check is skipped, and cancelling finishes the activity through finishActivity.
            // The shared callback restores the alpha when the login ends.
            if (!quickLoginFromWebType.isNullOrEmpty() && loginBySwitch) {
                this.rootView?.alpha = 0f
                thirdLoginView?.setCheckBindAfterLogin(false)
                thirdLoginView?.setLoginCancelListener {
                    finishActivity(activity)
                }
            }

            if (freeModeLogin) {
                thirdLoginView?.setCheckBindAfterLogin(false)
            }
        }
    }

    private fun finishActivity(activity: FragmentActivity) {
        // Used as the cancel action of a silent switch login. It clears the pending history user
        // before the activity finishes.
        LoginHistoryUserManager.setPendingUser(null)
        activity.finish()
    }

    private fun traceKeyWord() {
        // Reported on the account and phone entry clicks from ThirdLoginView.
        EasyTraceReporter.reportDefault(KeywordTask(activity, EasyTraceEvent.LOGIN_ENTRY_CLICK))
    }

    private fun setupRootView(rootView: View) {
    }

    /**
     * Runs after setupThirdLoginView, so thirdLoginView exists for the result hookup and the
     * flexo-web event. The host is cast to KgUserLoginAndRegActivity, so any other host activity
     * throws ClassCastException here.
     */
    private fun initLoginEnvironment(view: View, savedInstanceState: Bundle?) {
        setupRootView(view)
        goToModifyPassword = activity!!.intent.getBooleanExtra("go_to_modify_password", false)
        flexoWebEvent = WebEventAdapter(activity)
        val loginActivity = activity as KgUserLoginAndRegActivity
        loginActivity.setOnActivityResult(1, thirdLoginView?.onActivityResult)
        if (activity != null) {
            if (activity!!.intent != null) {
                fromFlexoWeb = activity!!.intent.getBooleanExtra("from_flexoweb_key", false)
                thirdLoginView?.setFlexoWebEvent(fromFlexoWeb, flexoWebEvent)
            }
        }
        val filter = IntentFilter()
        filter.addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS)
        filter.addAction(RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS)
        filter.addAction("com.zaltatro.android.user_login_success")
        // Paired with the unregister call in onDestroy.
        BroadcastUtils.registerReceiver(loginReceiver, filter)
    }

    /**
     * 标记上次使用的登录方式
     */
    private fun showLastLoginPlatform() {
        // All three tags are hidden first, so at most one is shown. Any other stored type, null
        // included, leaves all of them hidden. PHONE_PWD and PHONE_PWD2 both show the phone tag.
        findViewById(ViewIds.lastLoginWechatTag).visibility = View.GONE
        findViewById(ViewIds.lastLoginQqTag).visibility = View.GONE
        findViewById(ViewIds.lastLoginPhoneTag).visibility = View.GONE
        val platform = DefaultPrefs.getInstance().previousLoginType
        if ("PLATFORM_WECHAT" == platform) {
            findViewById(ViewIds.lastLoginWechatTag).visibility = View.VISIBLE
        } else if ("PLATFORM_QQ" == platform) {
            findViewById(ViewIds.lastLoginQqTag).visibility = View.VISIBLE
        } else if ("PHONE_PWD" == platform || "PHONE_PWD2" == platform) {
            findViewById(ViewIds.lastLoginPhoneTag).visibility = View.VISIBLE
        }
    }

    private fun reportLoginPageTrace() {
        // Extra fields depend on pageName. The multi-account page adds the count as ivar1, the
        // single-account page adds the first account's name (svar1) and type (svar4), and the
        // multi-method page adds neither.
        if (!traceReported) {
            traceReported = true
            val task = WidgetTraceTask(EasyTraceKeys2.LOGIN_PAGE_SHOW)
                .setFo(loginSourceType)
                .setFs(pageName)
            if (pageName == "多账号登录页") {
                task.setIvar1(historyUserCount.toString())
            } else if (pageName == "单账号登录页") {
                task.setSvar1(firstAccountName)
                task.setSvar4(firstAccountType)
            }
            task.setAbsSvar3(getPageNameByTheme())
            EasyTraceReporter.reportDefault(task)
        }
    }

    /**
     * Called from the login-success broadcast. The page type is worked out again from the current
     * history list, not taken from pageName. For example, a visible list of 3 users gives the
     * multi-account page with ivar1 "3". svar2 holds the "from_login_dialog_type" argument, or an
     * empty string when it is missing.
     */
    private fun reportLoginResult() {
        val pageTypeText = loginPageType
        val successKey = EasyTraceKeys2.LOGIN_SUCCESS
        successKey.setType("原登录页")
        val task = WidgetTraceTask(successKey).setFo(loginSourceType).setFs(pageTypeText)

        //登录页的类型和账号个数
        if (pageTypeText == "多账号登录页") {
            task.setIvar1((historyUserDelegate?.users?.size ?: 0).toString())
        } else if (pageName == "单账号登录页") {
            task.setSvar4(UserLoginAndRegFragmentV3.getLoginPageStyle())
        }
        task.setSvar2(arguments?.getString("from_login_dialog_type") ?: "")
        task.setSvar1(loginTypeName)//登录方式
        task.setAbsSvar3(getPageNameByTheme())

        EasyTraceReporter.reportDefault(task)
    }

    /**
     * Multi-account when the history list is visible and holds more than one user. Single-account
     * when it is visible with zero or one users. Multi-method when there is no delegate or the
     * list is hidden, whatever the user count.
     */
    private val loginPageType: String
        get() {
            if (historyUserDelegate != null) {
                if (historyUserDelegate!!.isListVisible) {
                    return if (historyUserDelegate!!.users.size > 1) "多账号登录页" else "单账号登录页"
                }
            }
            return "多方式登录页"
        }

    private fun loginWithHistoryUser(user: UserAccountInfo, fromMigrateAssets: Boolean) {
        if (KGHistoryLoginTokenHelper.isLoginSupported()) {
            KGHistoryLoginTokenHelper.observeEntity(user.userId)
                .compose(bindUntilEvent<KGHistoryLoginTokenEntity>(FragmentLifecycleEvent.DESTROY))
                .subscribe({ entity ->
                    if (KGHistoryLoginTokenEntity.isValid(entity)) {
                        confirmCopyright {
                            val longToken = entity.longToken
                            loginWithToken(user, fromMigrateAssets, longToken)
                        }
                    } else {
                        handleUserSelection(user, fromMigrateAssets)
                    }
                }, { _: Throwable? ->
                    handleUserSelection(user, fromMigrateAssets)
                })
        } else {
            handleUserSelection(user, fromMigrateAssets)
        }
    }

    /**
     * Returns without feedback when there is no network. It runs a type-5 token login with the
     * stored long token; the user's loginType string is parsed, with -1 if it is not a number. The
     * progress dialog is shown before the call and dismissed on every handler path.
     */
    private fun loginWithToken(user: UserAccountInfo, fromMigrateAssets: Boolean, token: String) {
        if (!SystemUtils.checkNetworkState(context)) return
        bindingFlow = false
        loginTypeName = "令牌快捷登录"
        copyrightConfirmed = true
        this.fromMigrateAssets = fromMigrateAssets
        val userLogin = UserLogin(loginSourceType)
        userLogin.setFragment(this@UserLoginAndRegFragment)
        userLogin.setLoginType(StringUtils2.parseInt(user.loginType, -1))
        // withDelegate chains the shared loginCallback, so the normal success handling still runs.
        // A finished or failed token login falls back to handleUserSelection so the account's own
        // method can be used. Error code 34351 shows the account-recovery dialog instead.
        userLogin.setResultHandler(object : TokenLoginResultHandler() {
            override fun notifyCallbackFinished(loadInfo: LoadInfo2) {
                super.notifyCallbackFinished(loadInfo)
                this@UserLoginAndRegFragment.handleUserSelection(user, fromMigrateAssets)
                this@UserLoginAndRegFragment.dismissProgressDialog()
            }

            override fun finishLogin(userData: UserData, loadInfo: LoadInfo2) {
                super.finishLogin(userData, loadInfo)
                if (TextUtils.equals("34351", errorCode)) {
                    val dialog = AccountRecoverDialog(hostActivity)
                    dialog.accountType = "other"
                    dialog.askShow()
                } else {
                    this@UserLoginAndRegFragment.handleUserSelection(user, fromMigrateAssets)
                }
                this@UserLoginAndRegFragment.dismissProgressDialog()
            }

            override fun handleLoginSuccess(userData: UserData?, loginType: Int) {
                super.handleLoginSuccess(userData, loginType)
                this@UserLoginAndRegFragment.dismissProgressDialog()
            }
        }.withDelegate(loginCallback))
        userLogin.setSkipSwitchReset(autoCheckEnabled)
        if (!TextUtils.isEmpty(source)) {
            userLogin.setLoginSource(source)
        }
        showKGProgressDialog(R.string.v8_kg_logining_wait)

        EasyTraceReporter.reportDefault(
            WidgetTraceTask(Function2Part1.TOKEN_LOGIN_CLICK)
                .setAbsSvar3(loginSourceType)
                .setSvar1(loginTypeName)
        )

        userLogin.loginByToken(
            false,
            5,
            user.username,
            user.userId.toString(),
            token,
            context
        )
    }

    /**
     * Maps the history loginType string: "2" wechat, "3" QQ, "5" Weibo, "6" QR code, each behind
     * confirmCopyright. "0" opens account-password login prefilled with the user id. Any other
     * value, unknown strings included, opens phone login for that user.
     */
    private fun handleUserSelection(user: UserAccountInfo, fromMigrateAssets: Boolean) {
        this.fromMigrateAssets = fromMigrateAssets

        when (user.loginType) {
            "2" -> {
                confirmCopyright {
                    loginWechat()
                }
                return
            }
            "3" -> {
                confirmCopyright {
                    loginWithQq()
                }
                return
            }
            "5" -> {
                confirmCopyright {
                    loginWeibo()
                }
                return
            }
            "6" -> {
                confirmCopyright {
                    startQrLogin()
                }
                return
            }
        }
        if (user.loginType == "0") {
            startAccountPwdLogin(user.userId.toString())
        } else {
            startPhoneLogin(user as UserAccountInfo?)
        }
    }

    /**
     * Marks the start as not from a local account, unlike the same start in onActivityResult. It
     * clears wechatLoginFlag, so success reports the generic event.
     */
    private fun loginWithQq() {
        loginTypeName = "QQ登录"
        thirdLoginView!!.setFromLocalAccount(false)
        thirdLoginView!!.startQqLogin()
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(Function2Part1.QQ_LOGIN_CLICK)
                .setAbsSvar3(loginSourceType)
        )
        reportThirdPartyLoginTrace()
        wechatLoginFlag = false
        copyrightConfirmed = true
    }

    private fun loginWechat() {
        loginTypeName = "微信登录"
        // The whole start runs in fromCallable subscribed on the IO scheduler, so these view calls
        // run off the main thread. Errors are only logged.
        Observable.fromCallable {
            thirdLoginView!!.setFromLocalAccount(false)
            thirdLoginView!!.startWechatLogin()
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(Function2Part1.WECHAT_LOGIN_CLICK)
                    .setAbsSvar3(loginSourceType)
            )
            if (activity!!.intent.getStringExtra("login_source_type")?.contains("免费模式登录弹窗") == true) {
                thirdLoginView!!.setCheckBindAfterLogin(false)
            }
            reportThirdPartyLoginTrace()
            wechatLoginFlag = true
            copyrightConfirmed = true
            true
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { throwable ->
                Logger2.errorWithThrowable("UserLoginAndRegFragmentPRE", throwable, "wechat login err")
            })
    }

    private fun loginWeibo() {
        loginTypeName = "微博登录"
        thirdLoginView!!.setFromLocalAccount(false)
        thirdLoginView!!.startWeiboLogin()
        reportThirdPartyLoginTrace()
        wechatLoginFlag = false
        copyrightConfirmed = true
    }

    private fun startAccountPwdLoginWithoutAccount() {
        startAccountPwdLogin(null)
    }

    /**
     * Reuses the fragment's arguments bundle when there is one, so the extra_auto_check key is
     * written into the arguments as well. extra_auto_check is true if either privacy box is
     * checked. first_account is added only when non-null.
     */
    private fun startAccountPwdLogin(firstAccount: String?) {
        loginTypeName = "账号密码登录"
        val bundle = arguments ?: Bundle()
        val intent = Intent(activity, AccountPwdLoginActivity::class.java)
        if (firstAccount != null) {
            intent.putExtra("first_account", firstAccount)
        }
        bundle.putBoolean("extra_auto_check", isAgreeChecked || isCmccChecked)
        intent.putExtras(bundle)
        copyrightConfirmed = true
        startActivity(intent)
    }

    /**
     * Started with request code 5678, so the result comes back in onActivityResult. The number is
     * prefilled only when non-blank, and the carrier only when non-null and non-zero. The history
     * user's id is always passed.
     */
    private fun startPhoneLogin(user: UserAccountInfo? = null) {
        loginTypeName = "手机验证码登录"
        val bundle = arguments ?: Bundle()
        bundle.putInt("key_login_type", 0)
        if (preFetchPhone != null && preFetchPhone!!.isNotBlank()) {
            bundle.putString("key_pre_phone_number", preFetchPhone)
        }
        if (preFetchMobileType != null && preFetchMobileType != 0) {
            preFetchMobileType?.let { bundle.putInt("key_pre_mobile_type", it) }
        }
        bundle.putBoolean("extra_auto_check", isAgreeChecked || isCmccChecked)
        if (user != null) {
            // 历史账号与本机号码不一致时不预填本机号码
            if (!TextUtils.isEmpty(user.nickname) && user.nickname != phoneSuffixToken) {
                bundle.remove("key_pre_phone_number")
            }
            bundle.putLong("key_history_userid", user.userId)
        }
        val intent = Intent(activity, PhoneLoginActivity::class.java)
        intent.putExtras(bundle)
        copyrightConfirmed = true
        startActivityForResult(intent, 5678)
    }

    private fun startQrLogin() {
        loginTypeName = "扫码登录"
        // Like the other launchers, it reuses the arguments bundle and sets extra_auto_check from
        // the two privacy boxes.
        val bundle = arguments ?: Bundle()
        val intent = Intent(activity, QRCodeLoginActivity::class.java)
        bundle.putBoolean("extra_auto_check", isAgreeChecked || isCmccChecked)
        intent.putExtras(bundle)
        copyrightConfirmed = true
        startActivity(intent)
    }

    /**
     * 本机号码后四位加盐后的摘要
     */
    private val phoneSuffixToken: String
        get() {
            val phone = preFetchPhone
            if (phone != null) {
                val lastFourDigits = phone.substring(phone.length - 4, phone.length)
                val hashed = Md5Hasher.md5(lastFourDigits + "M16IxOUrxG5qmWTc")
                if (hashed != null) {
                    return hashed
                }
            }
            return ""
        }

    private fun reportThirdPartyLoginTrace() {
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(Function2Part1.THIRD_LOGIN_CLICK)
                .setAbsSvar3(loginSourceType)
        )
    }

    /**
     * 初始化view
     *
     * @param view view
     */
    fun initView(view: View) {
        // The three buttons route to onClick. The other login entries are wired through
        // ThirdLoginView.
        view.findViewById<KGUIRelativeLayout>(R.id.btn_wechat_login).setOnClickListener(this)
        view.findViewById<KGUIRelativeLayout>(R.id.btn_qq_login).setOnClickListener(this)
        view.findViewById<KGUIRelativeLayout>(ViewIds.btnPhone).setOnClickListener(this)

        val layout = view.findViewById<RelativeLayout>(R.id.login_view)!!
        setupBackground(layout)
        loginContainer = layout
        val imageView = view.findViewById<ImageView>(R.id.logo)
        // An OutOfMemoryError or any other exception while loading the logo is only logged. The
        // logo stays unset and setup carries on.
        try {
            imageView.setImageDrawable(resources.getDrawable(R.drawable.kg_about_logo))
        } catch (oom: OutOfMemoryError) {
            DebugLog.printException(oom)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        refreshLayoutMode()
    }

    private fun refreshLayoutMode() {
    }

    private fun setupHistoryLoginView(rootView: View) {
        // In add-account mode, or when history is disabled, no delegate is created, so
        // historyUserDelegate stays null and the page is reported as multi-method right away.
        if (LoginHistoryUserManager.isAddingAccount()) {
            reportLoginPageTrace()
            EasyTraceReporter.reportSimple(EasyTraceCodes.ADD_ACCOUNT_PAGE_SHOW)
            return
        }
        if (!LoginHistoryUserManager.isLoginHistoryEnabled()) {
            reportLoginPageTrace()
            return
        }

        val needShowMigrateAssets = arguments?.getBoolean("need_show_migrate_assets", false) ?: false

        historyUserDelegate = LoginHistoryUserDelegate(this, rootView)
        historyUserDelegate?.setNeedShowMigrate2(needShowMigrateAssets)
        historyUserDelegate?.setClickListener(object : LoginHistoryUserDelegate.OnClickListener {
            // On the first visible event, pageName is set from the user count (1 gives
            // single-account, more than 1 gives multi-account with the count), then the page is
            // reported. Zero users keeps multi-method. Hidden events report directly. Because of
            // the once-only guard, only the first report is sent.
            override fun onListVisibilityChanged(isVisible: Boolean) {
                Logger2.info("UserLoginAndRegFragmentPRE", "onVisibleChanged:$isVisible")
                if (isVisible) {
                    if (firstVisible) {
                        firstVisible = false
                        val size = historyUserDelegate?.users?.size ?: 0
                        if (size == 1) {
                            pageName = "单账号登录页"
                            firstAccountName = UserAccountInfo.getLoginTypeName(historyUserDelegate?.users?.get(0)?.loginType)
                        } else if (size > 1) {
                            pageName = "多账号登录页"
                            historyUserCount = size
                        }
                        reportLoginPageTrace()
                    }
                } else {
                    reportLoginPageTrace()
                }
            }
            override fun onUserSelected(user: UserAccountInfo, fromMigrateAssets: Boolean) {
                loginWithHistoryUser(user, fromMigrateAssets)
            }
            // Per-listener flag, so only the first visible event reshapes pageName.
            private var firstVisible = true
        })
        historyUserDelegate?.refresh()
    }

    /**
     * 提前获取本机手机号及运营商
     */
    private fun prefetchPhoneNumber() {
        // The pair's first value is the carrier name and its second the number. Errors are logged
        // as warnings only, and both fields stay null.
        phoneNumberSubscription = PhoneNumberFetcher.fetch(context)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ pair: Pair<*, *> ->
                preFetchPhone = pair.second as String?
                preFetchMobileType = when (pair.first as String?) {
                    "移动" -> 1
                    "联通" -> 2
                    "电信" -> 3
                    else -> null
                }
                // The log entry is built only when logging is on and some sink accepts level 4.
                if (Logger2.isEnabled() && Logger2.sinks.any { it.isLoggable(4) }) {
                    Logger2.newEntry(4, "UserLoginAndRegFragmentPRE",
                        "preFetchPhoneNumber, $preFetchPhone , $preFetchMobileType", null).dispatch()
                }
            }, { e: Throwable ->
                Logger2.warnWithThrowable("UserLoginAndRegFragmentPRE", e, "preFetchPhoneNumber")
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        enableRxLifeDelegate()
    }

    /**
     * Only phone login (request 5678) coming back with RESULT_CANCELED and data is handled. A
     * user_data extra goes to finishLogin. A first_account extra reroutes: loginType comes from
     * LoginHelper only when from_bind_view is set, otherwise it is 0. Then 1 opens phone, 2
     * wechat, 3 QQ, 4 Weibo, and anything else account-password.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 手机号登录页返回
        if (requestCode == 5678 && resultCode == Activity.RESULT_CANCELED) {
            if (data == null) {
                return
            }
            if (data.getParcelableExtra<Parcelable>("user_data") != null) {
                val userdata = data.getParcelableExtra<UserData>("user_data")
                loginCallback?.finishLogin(userdata, null)
            }
            val extras = data.extras
            if (extras != null && !TextUtils.isEmpty(extras.getString("first_account"))) {
                val accoutName = extras.getString("first_account")
                val fromBindView = extras.getBoolean("from_bind_view")
                val loginType: Int
                if (fromBindView) {
                    loginType = LoginHelper.getInstance().getLoginType(accoutName)
                } else {
                    loginType = 0
                }
                if (!TextUtils.isEmpty(accoutName)) {
                    if (loginType == 1) {
                        extras.putBoolean("from_first", true)
                        extras.putBoolean("from_guide", fromGuide)
                        extras.putInt("key_login_type", 0)
                        extras.putBoolean("extra_auto_check", isAgreeChecked || isCmccChecked)
                        val intent = Intent(activity, PhoneLoginActivity::class.java)
                        copyrightConfirmed = true
                        intent.putExtras(extras)
                        startActivity(intent)
                    } else if (loginType == 3) {
                        if (thirdLoginView != null) {
                            thirdLoginView!!.setFromLocalAccount(true)
                            thirdLoginView!!.startQqLogin()
                        }
                    } else if (loginType == 2) {
                        if (thirdLoginView != null) {
                            thirdLoginView!!.setFromLocalAccount(true)
                            thirdLoginView!!.startWechatLogin()
                        }
                    } else if (loginType == 4) {
                        if (thirdLoginView != null) {
                            thirdLoginView!!.setFromLocalAccount(true)
                            thirdLoginView!!.startWeiboLogin()
                        }
                    } else {
                        extras.putBoolean("from_first", true)
                        extras.putBoolean("from_guide", fromGuide)
                        extras.putBoolean("extra_auto_check", isAgreeChecked || isCmccChecked)
                        val intent = Intent(activity, AccountPwdLoginActivity::class.java)
                        copyrightConfirmed = true
                        intent.putExtras(extras)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * A failed registration is ignored. It is paired with the unregister call in onDetach.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            EventBus.getDefault().register(this)
        } catch (ignore: Exception) {
        }
    }

    /**
     * EventBus回调事件
     */
    fun onEvent(event: PageArgs?) {
        // Any PageArgs event, including null, closes the page.
        finish()
    }

    override fun onClick(v: View) {
        //屏蔽登录页面重复点击事件
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return
        }
        lastClickTime = System.currentTimeMillis()

        when (v.id) {
            ViewIds.btnPhone -> startPhoneLogin(null)
            R.id.btn_wechat_login -> {
                if (EntranceHandler.needBlockMainline()) {
                    finish()
                    return
                }
                if (!isAgreeChecked) {
                    showCopyrightConfirm { loginWechat() }
                    return
                }
                loginWechat()
            }
            R.id.btn_qq_login -> {
                if (EntranceHandler.needBlockMainline()) {
                    finish()
                    return
                }
                if (!isAgreeChecked) {
                    showCopyrightConfirm { loginWithQq() }
                    return
                }
                loginWithQq()
            }
            else -> {
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshLayoutMode()
    }

    /**
     * The prefetch starts this early so the number may be ready when phone login opens. If it is
     * not ready yet, phone login opens without a prefill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            source = arguments!!.getString("source")
            loginSourceType = arguments!!.getString("login_source_type")
            loginWithH5Checker = arguments!!.getBoolean("login_with_h5_checker", false)
        }
        prefetchPhoneNumber()
    }

    /**
     * Available height is the screen minus the status bar. From 555.5 dp to 860.5 dp, both
     * inclusive, fragment_login_reg_2 is used, otherwise fragment_login_reg. For example, 700 dp
     * picks the first and 900 dp the second.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments != null) {
            fromGuide = arguments!!.getBoolean("from_guide", false)
        }
        val availableHeight = SystemUtils.getScreenHeight(activity) - SystemUtils.getStatusBarHeight(activity)
        val maxHeight = SystemUtils.dip2px(860.5f)
        val minHeight = SystemUtils.dip2px(555.5f)
        val layoutRes: Int = if (availableHeight <= maxHeight && availableHeight >= minHeight) {
            if (DebugLog.isLogEnabled()) {
                DebugLog.d("UserLoginAndRegFragment: onCreateView,use layout fragment_login_reg_2")
            }

            LayoutIds.fragment_login_reg_2
        } else {
            LayoutIds.fragment_login_reg
        }
        rootView = inflater.inflate(layoutRes, null)
        return rootView
    }

    /**
     * The base is called with rootView. Any throwable is logged, flagged in settings, reported and
     * saved, then the page finishes and all setup below is skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(rootView!!, savedInstanceState)
        } catch (e: Throwable) {
            Logger2.logForce("FirstLoginWindowFragmenlog", "onViewCreated e:" + Log.getStackTraceString(e))
            SettingPrefs.getInstance().setFirstLoginWindowFailed(true)
            ERM.getInstance().report(11873802, e)
            KGUncaughtHandler.reflectCrashHandlerSaveAnException(e)
            finish()
            return
        }
        initLoginCallback()
        val root = rootView
        if (root != null) {
            initView(root)
            setupHistoryLoginView(root)
            setupThirdLoginView(root)
            showLastLoginPlatform()
            initLoginEnvironment(root, savedInstanceState)
            initPrivacyView()
        }
    }

    override fun onDestroy() {
        // Releases the receiver, the view, the subscriptions and the background. It also reports
        // the page trace, which is sent only if it was never reported before.
        BroadcastUtils.unregisterReceiver(loginReceiver)
        thirdLoginView?.releaseResources()
        thirdLoginView = null
        loginCallback?.cancelSubscriptions()
        phoneNumberSubscription?.unsubscribe()
        phoneNumberSubscription = null
        historyUserDelegate?.cancelSubscriptions()
        reportLoginPageTrace()
        OneClickLoginAb.cancelBackground()
        super.onDestroy()
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * On back, if the history delegate exists and its list is hidden while the delegate is on
     * screen, the list is shown again. Otherwise, in edit mode with the list visible, edit mode is
     * left and the migrate flag is reset. In other cases the base handles the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (historyUserDelegate != null && !historyUserDelegate!!.isListVisible) {
                if (historyUserDelegate != null && historyUserDelegate!!.isVisibleNow()) {
                    historyUserDelegate?.showHistoryList()
                    return true
                }
            }
            if (canGoBackHistory()) {
                historyUserDelegate?.setEditMode2(false)
                fromMigrateAssets = false
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the argument fields and the view's source are refreshed. Layout and callbacks are not
     * rebuilt.
     */
    override fun onNewBundle(args: Bundle?) {
        super.onNewBundle(args)
        args?.let {

            source = it.getString("source")
            loginSourceType = it.getString("login_source_type")
            loginWithH5Checker = it.getBoolean("login_with_h5_checker", false)

            thirdLoginView?.setmSource(source)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        thirdLoginView?.onResumeCheck()
        copyrightConfirmed = !quickLoginFromWebType.isNullOrEmpty()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (thirdLoginView != null) {
            // partnerid is saved only when the third-party view exists.
            outState.putInt("partnerid", thirdLoginView!!.partnerid)
        }
    }

    override fun onSkinAllChanged() {
        super.onSkinAllChanged()
        // Redraws the background for the new skin.
        if (loginContainer != null) {
            setupBackground(loginContainer!!)
        }
    }

    override fun hasPlayingBar(): Boolean {
        return false
    }

    override fun hasMenu(): Boolean {
        return false
    }

    private fun setupBackground(background: View) {
        // Light mode shows the start/end background drawables, dark mode shows a solid dark color,
        // and any other theme uses the boot box drawable.
        if (NightModeUtils.isLightMode()) {
            OneClickLoginAb.showBackground(
                this,
                background,
                DrawableIds.loginBackgroundStart,
                DrawableIds.loginBackgroundEnd,
                DrawableIds.loginBackgroundEnd
            )
        } else if (NightModeUtils.isDarkMode()) {
            background.setBackgroundColor(ContextCompat.getColor(context!!, R.color.kg11_main_bg_color_dark))
        } else {
            background.background = IBootMagicBox.getInstance().getBackgroundDrawable(true)
        }
    }

    fun setFromMigrateAssets(fromMigrateAssets: Boolean) {
        this.fromMigrateAssets = fromMigrateAssets
    }

    fun getLoginSource(): String? {
        return loginSourceType
    }

    fun isFromMigrateAssets(): Boolean {
        return fromMigrateAssets
    }

    fun canGoBackHistory(): Boolean {
        // True only when the history list is visible and the delegate is in edit mode.
        if (hasHistoryUsers()) {
            if (historyUserDelegate?.isEditMode == true) {
                return true
            }
        }
        return false
    }

    fun hasHistoryUsers(): Boolean {
        return historyUserDelegate?.isListVisible == true
    }

    companion object {
        /**
         * Dark mode is checked first, then light, and any other theme gets the skin label.
         */
        fun getPageNameByTheme(): String {
            return if (NightModeUtils.isDarkMode()) {
                "原登录页（深色）"
            } else if (NightModeUtils.isLightMode()) {
                "原登录页（浅色）"
            } else {
                "原登录页（主题皮肤）"
            }
        }
    }
}
