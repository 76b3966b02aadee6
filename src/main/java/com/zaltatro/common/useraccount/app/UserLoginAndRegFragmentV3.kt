/*
 * Runs the login and registration page. It offers one-click phone login, a panel of past accounts
 * and a row of third-party logins, and sends each choice to a token login or to a phone-code,
 * account-password, QR, registration or binding screen. onViewCreated sets up in a fixed order:
 * the shared result handler loginUIHelper, then the views, the history delegate, the third-party
 * view, the broadcast receiver, the one-click check and the menus requested by arguments.
 * One-click lookups report through mobileQuickLoginListener, which stores the detected number and
 * operator in volatile fields that are read later when the phone-code screen is opened. Successful
 * logins from this page or from the local broadcasts it listens for reach handleLoginSuccess,
 * which broadcasts the finish action and closes the host activity.
 */
package com.zaltatro.common.useraccount.app

import account.OperatorInfo2
import account.AccountChangeEvent
import account.Snapshot
import account.UserAccountInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkActivity
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.event.IKGFlexoWebEvent
import com.zaltatro.common.exceptionreport.ERM
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.useraccount.BindWeChatActivity
import com.zaltatro.common.useraccount.IMobileQuickLoginListener
import com.zaltatro.common.useraccount.app.login.AccountPwdLoginActivity
import com.zaltatro.common.useraccount.app.login.PhoneLoginActivity
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface
import com.zaltatro.common.useraccount.delegate.LoginHistoryUserDelegateV3
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity
import com.zaltatro.common.useraccount.entity.LoginExtraEntity
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler
import com.zaltatro.common.useraccount.protocol.UserStatusProtocol
import com.zaltatro.common.useraccount.widget.LoginPhoneView
import com.zaltatro.common.useraccount.widget.MoreLoginDialog
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.fanxing.util.ClickDebounceUtils
import com.zaltatro.framework.historylogin.KGHistoryLoginTokenEntity
import com.zaltatro.framework.historylogin.KGHistoryLoginTokenHelper
import com.zaltatro.framework.setting.operator.LaunchPrefs
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask
import com.norratra.cylevel.network.Callback
import com.lordaren.lib_webcontain_base.util.ThreadUtil
import de.greenrobot.event.EventBus
import app.feelimit.LanleLixInterceptUtils
import app.logging.Logger2
import lifecycle.FragmentLifecycleEvent
import loadinfo.LoadInfo2
import loginhandler.TokenLoginResultHandler
import login.presenter.FeatureGate
import app.account3.LoginConfig
import app.account3.UserAccountLoader
import org.json.JSONObject
import app.pag3.PagController
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import nightmode.NightModeUtils
import app.stats.EasyTraceReporter
import app.ui.dpToPxInt
import app.download.event.WebEventAdapter
import java.util.concurrent.TimeUnit

/**
 * Login and registration entry page.
 */
@PageInfoAnnotation(id = 511104445)
class UserLoginAndRegFragmentV3 : HijackingAccountFragment(), View.OnClickListener, ThirdBindingViewInterface {
    /**
     * Written only by applyPhoneInfo. It is read by loginByMobileCode to prefill the phone-code
     * screen, and by getPhoneSuffixToken.
     */
    @Volatile
    private var phoneNumber: String? = null
    /**
     * Set by applyPhoneInfo. It is never null after that call and is empty for any operator type
     * other than 1, 2 or 3.
     */
    @Volatile
    private var operatorName: String? = null
    /**
     * Raw operator type from the lookup, or null after a timeout or a lookup error.
     * loginByMobileCode leaves both 0 and null out of the screen arguments.
     */
    @Volatile
    private var operatorType3: Int? = null
    private var quickLoginEnabled: Boolean = false
    private var fromFlexoWeb: Boolean = false
    private var goToModifyPassword: Boolean = false
    private var flexoWebEvent: IKGFlexoWebEvent? = null
    /**
     * Set to true just before the token login that follows a register-success broadcast, so that
     * handleLoginSuccess takes the post-registration branch, which clears it again. loginByToken
     * resets it to false.
     */
    private var pendingLogin: Boolean = false
    /**
     * Set at login success when an avatar path exists and loading it gives null or an unsuccessful
     * result. It is reported by toast only in the post-registration branch, which then clears it.
     */
    private var updatingAvatar: Boolean = false
    private var source: String? = null
    private var loginSourceType: String? = null
    private var fromGuide: Boolean = false
    private var thirdLoginView: ThirdLoginViewV3? = null
    private var mLoginPhoneView: LoginPhoneView? = null
    private var rootView: View? = null
    private var ivSkip: TextView? = null
    private var loginUIHelper: UserLoginResultHandler? = null
    private var wechatAuthorized: Boolean = false
    private var linearLayout: FrameLayout? = null
    private var defaultBackground: PagController? = null
    private var loginWithH5Checker: Boolean = false
    /**
     * Time of the last click that onClick accepted. Clicks it drops do not move this value.
     */
    private var lastClickTime: Long = 0
    private var loginIntegration: LoginHistoryUserDelegateV3? = null
    private var quickLoginFromWebType: String? = null
    /**
     * Read from the host intent in setupThirdLoginView. Together with a web login type, it hides
     * the page and turns off the bind check. It also suppresses the success toast.
     */
    private var loginBySwitch: Boolean = false
    private var freeModeLogin: Boolean = false
    /**
     * Set by loginByToken and loginByHistoryType. onKeyDown clears it, and when it is true the
     * login-success broadcast opens the account transfer page before the activity finishes.
     */
    private var migrateAssets: Boolean = false
    private var loginMethod: String = ""
    private var moreLoginDialog: MoreLoginDialog? = null
    /**
     * Built on first use with the dialog turned off. The quick-login listener is attached to it
     * only in startAccountFlow, which runs when the first-page flag reads false.
     */
    private val ownQuickClickManager: MobileQuickClickManager by lazy(LazyThreadSafetyMode.NONE) {
        createQuickClickManager()
    }
    /**
     * Replaced by a new force-login manager on each startQuickLoginBind call.
     */
    private var quickClickManager2: MobileQuickClickManager? = null
    private val mobileQuickLoginListener: IMobileQuickLoginListener = object : IMobileQuickLoginListener {
        // Only the first operator result is handled
        private var isNumberGetResultReported = false
        // Pending user-status request. Each new checkHistoryBinding call unsubscribes the previous
        // request, so only the latest result decides between registering and binding.
        private var subscribe: Subscription? = null

        // Joins the user ids of up to five stored login users with commas and maps each id to its
        // account name. For users a (id 11) and b (id 22) it sends "11,22" with the map {11=a,
        // 22=b}. The result then decides whether the verified number registers a new account or
        // binds one.
        private fun checkHistoryBinding(
            mobileStr: String, securityParam: LoginExtraEntity.TeleSecurityParam?,
            accessToken: String, operatorType: Int, accessKey: String,
        ) {
            val map = HashMap<String, String>()
            var userIds = ""
            for (account in LoginHelper.getInstance().getSortedLoginUsers(5, -1)) {
                val userId = LoginHelper.getInstance().getUserIdByName(account).toString()
                userIds = if (StringUtils2.isEmpty(userIds)) {
                    userId
                } else {
                    "$userIds,$userId"
                }
                map[userId] = account
            }
            val protocol = UserStatusProtocol(map)
            showProgressDialog()
            subscribe?.let {
                if (!it.isUnsubscribed) {
                    it.unsubscribe()
                }
            }
            val ids = userIds
            // The status request runs on the io scheduler, and the result is handled on the main
            // thread, where it can start activities and close the progress dialog.
            subscribe = Observable.fromCallable { protocol.requestUserStatus(ids, true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    dismissProgressDialog()
                    // Registration happens only when the server answers status 1 with no items.
                    // Any other status, or a non-empty item list, goes to the bind screen instead.
                    if (result.status == 1) {
                        if (result.items.isNullOrEmpty()) {
                            registerByMobile(mobileStr, securityParam, accessToken, operatorType, accessKey)
                        } else {
                            bindLocalAccount(mobileStr, securityParam, accessToken, operatorType, accessKey)
                        }
                    } else {
                        bindLocalAccount(mobileStr, securityParam, accessToken, operatorType, accessKey)
                    }
                    copyrightConfirmed = true
                }, {
                    dismissProgressDialog()
                    // A failed status request also falls back to the bind screen, so the verified
                    // number is never lost on error.
                    bindLocalAccount(mobileStr, securityParam, accessToken, operatorType, accessKey)
                })
        }

        @SuppressLint("SetTextI18n")
        override fun onQuickLoginResult(entity: OperatorInfo2) {
            if (Logger2.isEnabled()) {
                if (Logger2.sinks.any { it.isLoggable(4) }) {
                    Logger2.newEntry(4, "UserLoginAndRegFragmentPRE",
                        "notifyShowQuickLogin: " + entity.getOperatorName() + ", " + entity.getOperatorType()).dispatch()
                }
            }
            // This flag is shared by onQuickLoginResult, onQuickLoginFinish and onQuickLoginError.
            // Whichever fires first sets it, and the shown code never resets it, so later
            // callbacks from this listener change nothing.
            if (!isNumberGetResultReported) {
                isNumberGetResultReported = true
                // In mock mode a fixed masked sample number with operator type 1 is applied and no
                // read trace is sent. The operator type below is still taken from the entity.
                if (OneClickLoginAb.isMockEnabled()) {
                    applyPhoneInfo(1, "138****0000")
                } else {
                    // Passes the operator type as the type and the operator name as the number
                    // shown, in that order.
                    applyPhoneInfo(entity.getOperatorType(), entity.getOperatorName())
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.QUICK_LOGIN_READ).setSvar1("一键登录读取成功"))
                }
                this@UserLoginAndRegFragmentV3.operatorType = entity.getOperatorType()

                // The cylevel flavor shows the operator agreement text with the 《 and 》 brackets
                // stripped. Other flavors show it unchanged.
                this@UserLoginAndRegFragmentV3.setCopyrightText(
                    if (FeatureGate.isEnabled) {
                        getCopyrightText().replace("《", "").replace("》", "")
                    } else getCopyrightText()
                )
            }
        }

        override fun onQuickLoginFinish() {
            if (Logger2.isEnabled()) {
                if (Logger2.sinks.any { it.isLoggable(4) }) {
                    Logger2.newEntry(4, "UserLoginAndRegFragmentPRE", "notifyTimeOut").dispatch()
                }
            }
            if (!this.isNumberGetResultReported) {
                isNumberGetResultReported = true
                if (OneClickLoginAb.isMockEnabled()) {
                    applyPhoneInfo(1, "138****0000")
                } else {
                    // A timeout clears the stored number and type, so the phone-code screen opens
                    // with no prefill.
                    applyPhoneInfo(null, null)
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.QUICK_LOGIN_READ).setSvar1("一键登录读取失败").setSvar2("超时"))
                }
            }
        }

        override fun onQuickLoginError(operatorsType: Int) {
            if (Logger2.isEnabled()) {
                if (Logger2.sinks.any { it.isLoggable(4) }) {
                    Logger2.newEntry(4, "UserLoginAndRegFragmentPRE", "notifyNoAdapterOperator").dispatch()
                }
            }
            if (!this.isNumberGetResultReported) {
                isNumberGetResultReported = true
                if (OneClickLoginAb.isMockEnabled()) {
                    applyPhoneInfo(1, "138****0000")
                } else {
                    // Same handling as a timeout, but the trace reason differs.
                    applyPhoneInfo(null, null)
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.QUICK_LOGIN_READ).setSvar1("一键登录读取失败").setSvar2("无SIM卡"))
                }
            }
        }

        override fun onQuickLoginStart(user: UserAccountInfo?) {
            if (Logger2.isEnabled()) {
                if (Logger2.sinks.any { it.isLoggable(4) }) {
                    Logger2.newEntry(4, "UserLoginAndRegFragmentPRE", "notifyFail, historyUser:${user?.userId}").dispatch()
                }
            }
            // Opens the phone-code screen for the given history user. loginByMobileCode compares
            // that user's extraStr with the suffix token to decide whether to keep the prefilled
            // number.
            loginByMobileCode(user)
            EasyTraceReporter.report(
                ChannelTask(EasyTraceCodes.QUICK_LOGIN_READ).setSvar1("一键登录读取失败").setSvar2("登录失败"))
        }

        // The cylevel flavor always takes the bind flow in startQuickLoginBind. Other flavors
        // register directly when there is no history account. Otherwise they check first whether a
        // history account is already bound.
        override fun onQuickLoginSuccess(
            mobileStr: String, securityParam: LoginExtraEntity.TeleSecurityParam?,
            accessToken: String, operatorType: Int, accessKey: String,
        ) {
            if (FeatureGate.isEnabled) {
                startQuickLoginBind(mobileStr, securityParam, accessToken, operatorType, accessKey)
                return
            }
            // Checks only the three most recent stored login users, while checkHistoryBinding then
            // queries up to five.
            if (LoginHelper.getInstance().getSortedLoginUsers(3, -1).isEmpty()) {
                registerByMobile(mobileStr, securityParam, accessToken, operatorType, accessKey)
            } else {
                checkHistoryBinding(mobileStr, securityParam, accessToken, operatorType, accessKey)
            }
        }

        override fun onQuickLoginCancel() {
            // A cancelled one-click login falls back to the phone-code screen with default
            // arguments.
            loginByMobileCode()
            EasyTraceReporter.report(
                ChannelTask(EasyTraceCodes.QUICK_LOGIN_READ).setSvar1("一键登录读取失败").setSvar2("登录失败"))
        }

        // Saves the login context on BindLocalAccountActivity first, then starts it through the
        // activity with request code 5678. That is the same code onActivityResult checks for
        // returning bind results.
        private fun bindLocalAccount(
            mobileStr: String, securityParam: LoginExtraEntity.TeleSecurityParam?,
            accessToken: String, operatorType: Int, accessKey: String,
        ) {
            BindLocalAccountActivity.updateLoginInfo(
                false, false, source,
                getLoginSource(), false)
            BindLocalAccountActivity.startQucikLoginBindForResult(
                activity, mobileStr, securityParam,
                accessToken, operatorType, accessKey, 5678)
            copyrightConfirmed = true
        }

        private fun registerByMobile(
            mobileStr: String,
            securityParam: LoginExtraEntity.TeleSecurityParam?,
            accessToken: String,
            operatorType: Int,
            accessKey: String,
        ) {
            // Passes every value from the operator to the registration-complete screen. The keys
            // come from RegBaseFragment, and login_source_type is given as a literal key.
            val intent = Intent()
            val b1 = Bundle()
            b1.putString(RegBaseFragment.KEY_QUICK_LOGIN_MOBILE, mobileStr)
            b1.putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_TOKEN, accessToken)
            b1.putInt(RegBaseFragment.KEY_QUICK_LOGIN_OPERATOR_TYPE, operatorType)
            b1.putBoolean(RegBaseFragment.KEY_FROM_QUICK_LOGIN, true)
            b1.putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_KEY, accessKey)
            b1.putString("login_source_type", getLoginSource())
            b1.putParcelable(RegBaseFragment.KEY_QUICK_LOGIN_SECURITY_PARAM, securityParam)
            intent.setClass(activity!!, RegByMobileCompleteActivity::class.java)
            intent.putExtras(b1)
            activity!!.startActivity(intent)
            copyrightConfirmed = true
        }
    }
    /**
     * Lets the third-party view pass its trace tasks through reportShareTrace before they are
     * sent.
     */
    private val loginTraceInterceptor = ThirdLoginViewV3.TraceInterceptor { platform, traceTask ->
        reportShareTrace(platform, traceTask)
    }
    /**
     * Only ever written by setNormalMode in the shown code. It stays false when the login history
     * is turned off.
     */
    private var isNormalMode: Boolean? = false
    /**
     * Registered as a local receiver in setupViews and unregistered in onDestroy. It handles three
     * actions: register success, third-party login success and user login success.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (RegBaseFragment.ACTION_REGISTER_SUCCESS == action) {
                val userid = UserCenter.userData.userid
                val token = UserCenter.userData.token
                // Set before loginByToken so that the success handler runs the post-registration
                // branch for this login.
                pendingLogin = true
                val login = UserLogin(loginSourceType)
                login.setFragment(this@UserLoginAndRegFragmentV3)
                login.setResultHandler(loginUIHelper)
                login.setQuickLogin(quickLoginEnabled)
                val fromReg = intent.getBooleanExtra(RegBaseFragment.ACTION_REGISTER_SUCCESS, false)
                // The page source is passed on only when the intent's ACTION_REGISTER_SUCCESS
                // boolean extra is false.
                if (!TextUtils.isEmpty(source) && !fromReg) {
                    login.setSource(source)
                }
                // Token login with type 2, using the name, id and token that the registration flow
                // stored in UserCenter.
                login.loginByToken(false, 2, UserCenter.userData.username, "$userid", token, context.applicationContext)
            } else if (RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS == action) {
                // Tells other login screens to finish with a successful result, then closes this
                // page's activity.
                BroadcastUtils.sendBroadcast(Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true))
                activity!!.finish()
            } else if ("com.zaltatro.android.user_login_success" == action) {
                if (isMigrateAssets()) {
                    TopFragmentProvider.openAccountTransferPage(activity)
                }
                activity!!.finish()
            }
        }
    }

    /**
     * With token login supported, a valid stored long token leads to an agreement check and then a
     * token login. An invalid token, an error, or no support at all goes to showHistoryConfirm,
     * which picks the login by the user's stored type. The subscription ends when the fragment is
     * destroyed.
     */
    private fun loginWithHistoryUser(
        user: UserAccountInfo, fromMigrateAssets: Boolean, fromHistoryDialog: Boolean,
    ) {
        if (KGHistoryLoginTokenHelper.isLoginSupported()) {
            KGHistoryLoginTokenHelper.observeEntity(user.userId).compose(bindUntilEvent<KGHistoryLoginTokenEntity>(
                FragmentLifecycleEvent.DESTROY)).subscribe({ tokenEntity: KGHistoryLoginTokenEntity ->
                    if (KGHistoryLoginTokenEntity.isValid(tokenEntity)) {
                        confirmCopyright { loginByToken(user, fromMigrateAssets, tokenEntity.longToken) }
                    } else {
                        showHistoryConfirm(user, fromMigrateAssets)
                    }
                }, {
                    showHistoryConfirm(user, fromMigrateAssets)
                })
        } else {
            showHistoryConfirm(user, fromMigrateAssets)
        }
    }

    private fun loginByQrCode() {
        // loginMethod keeps the label of the last login path started; each login method sets its
        // own label.
        loginMethod = "扫码登录"
        var args = arguments
        if (args == null) {
            args = Bundle()
        }
        val intent = Intent(activity, QRCodeLoginActivity::class.java)
        // The QR screen's agreement box starts checked if either the general agreement or the
        // operator agreement is checked here.
        args.putBoolean("extra_auto_check", isAgreeChecked() || isCmccChecked())
        intent.putExtras(args)
        copyrightConfirmed = true
        startActivity(intent)
    }

    private fun setWechatAuthorizedState() {
    }

    private fun checkOneClickShown() {
        // Reads the preference off the main thread and handles the result on the main thread. An
        // error is only logged, and then no listener is attached.
        Observable.just("").observeOn(Schedulers.io())
            .map { s ->
                isOneClickShownFirstPage(s)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ shown ->
                onOneClickCheck(shown)
            }, { e1 ->
                onShowError(e1)
            })
    }

    private fun updateLayoutForOrientation() {
    }

    private fun isOneClickShownFirstPage(s: String?): Boolean {
        // When the manager is in always-quick mode, the result is false whatever the preference
        // says, so startAccountFlow always attaches the listener.
        if (MobileQuickClickManager.isAlwaysMobileQuick()) {
            return false
        }
        return LaunchPrefs.getInstance().getBoolean(
            "KEY_ONECLICKLOGIN_SHOWN_ON_FIRSTPAGE", false)
    }

    /**
     * Uses a second manager, quickClickManager2, set to force login with no dialog. The lazy
     * ownQuickClickManager keeps its own listener and is not touched.
     */
    private fun startQuickLoginBind(
        mobileStr: String, securityParam: LoginExtraEntity.TeleSecurityParam?, accessToken: String,
        operatorType: Int, accessKey: String,
    ) {
        showKGProgressDialog(R.string.register_loading)
        val dataCard = Snapshot()
        dataCard.url = ""
        dataCard.count = 2
        // A fresh manager for each bind, with no dialog and force login turned on, so this flow
        // does not change the lazily built ownQuickClickManager.
        val manager = MobileQuickClickManager(this, getLoginSource())
        manager.setShowDialog(false)
        quickClickManager2 = manager
        manager.setForceLogin(true)
        quickClickManager2?.setLoginResultHandler(object : UserLogin.LoginResultHandler {
            // On success it opens the social-binding screen in mode 0 with an empty data bundle
            // and then finishes this page. If context is null, only the finish happens.
            override fun onSuccess(userData: UserData, loginType: Int, loadInfo: LoadInfo2) {
                dismissProgressDialog()
                ToastUtil.showText(AppState.getContext(), "注册成功")
                val context: AbsFrameworkActivity? = this@UserLoginAndRegFragmentV3.context
                if (context != null) {
                    val intent = Intent(context, BindWeChatActivity::class.java)
                    intent.putExtra("key_mode", 0)
                    intent.putExtra("is_bind_social_type", true)
                    intent.putExtra("data_bundle", Bundle())
                    context.startActivity(intent)
                }
                this@UserLoginAndRegFragmentV3.finish()
            }

            // An empty response only shows a toast. onLoginComplete and onFailure do nothing here.
            override fun onEmptyResponse(loadInfo: LoadInfo2) {
                ToastUtil.showText(AppState.getContext(), "登录失败")
            }

            override fun onLoginComplete(
                isAutoLogin: Boolean, username: String, password: String,
                uid: String, token: String, loadInfo: LoadInfo2,
            ) {
            }

            override fun onFailure(loginResult: UserData, loadInfo: LoadInfo2) {
            }
        })
        quickClickManager2?.startTeleLogin(
            mobileStr, null, securityParam, accessToken, operatorType, accessKey, dataCard, xorText("", 0))
    }

    private fun onOneClickCheck(shown: Boolean) {
        // The account flow, meaning the one-click listener, starts only when the one-click entry
        // has not already been shown on the first page.
        if (!shown) {
            startAccountFlow()
        }
    }

    /**
     * Hashes the last four digits of phoneNumber together with a fixed suffix. The result is
     * compared with a history user's extraStr in loginByMobileCode. It returns an empty string
     * when no number is stored or the hash is null.
     */
    private fun getPhoneSuffixToken(): String {
        phoneNumber?.let {
            val last4 = it.substring(it.length - 4, it.length)
            val string = Md5Hasher.md5(last4 + "M16IxOUrxG5qmWTc")
            if (string != null) {
                return string
            }
        }
        return ""
    }

    private fun onShowError(e1: Throwable?) {
        DebugLog.printException(e1)
    }

    private fun setupViews(view: View, savedInstanceState: Bundle?) {
        onLayoutChanged(view)
        // This activity extra is read here but only held in goToModifyPassword.
        goToModifyPassword = activity!!.intent.getBooleanExtra("go_to_modify_password", false)
        flexoWebEvent = WebEventAdapter(activity)
        (activity as KgUserLoginAndRegActivity).setOnActivityResult(1,
            thirdLoginView?.getOnActivityResult())
        if (activity != null && activity!!.intent != null) {
            fromFlexoWeb = activity!!.intent.getBooleanExtra(
                "from_flexoweb_key", false)
            thirdLoginView?.setFlexoWebEvent(fromFlexoWeb, flexoWebEvent)
        }

        // All three actions handled by loginReceiver must be registered here. An action left out
        // would never reach onReceive.
        val filter = IntentFilter()
        filter.addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS)
        filter.addAction(RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS)
        filter.addAction("com.zaltatro.android.user_login_success")
        BroadcastUtils.registerLocalReceiver(loginReceiver, filter)
    }

    private fun initHistoryDelegate(view: View) {
        // While an extra account is being added, the history panel is not created, so
        // loginIntegration stays null and every history check on this page reads as not shown.
        if (LoginHistoryUserManager.isAddingAccount()) {
            setNormalMode(false)
            EasyTraceReporter.reportSimple(EasyTraceCodes.HISTORY_SKIPPED)
            return
        }
        if (!LoginHistoryUserManager.isLoginHistoryEnabled()) {
            return
        }
        // Normal mode starts true here. The delegate's visibility callback then sets it to the
        // opposite of the panel's visibility.
        setNormalMode(true)

        // Missing arguments count as false, so the migrate entry is hidden.
        val migrateAssets = arguments?.getBoolean("need_show_migrate_assets", false) ?: false
        loginIntegration = LoginHistoryUserDelegateV3(this, view)
        loginIntegration!!.setMigrateVisible(migrateAssets)
        loginIntegration?.let { delegate ->
            delegate.setClickListener(object : LoginHistoryUserDelegateV3.OnClickListener {
                private var firstVisible: Boolean = true

                override fun onVisibilityChanged(isVisible: Boolean) {
                    Logger2.info("UserLoginAndRegFragmentPRE", "onVisibleChanged:$isVisible")
                    setNormalMode(!isVisible)
                }

                override fun onSwitchToRegister() {
                    // Taps within 1000 ms of the previous one are dropped, per ClickDebounceUtils.
                    if (!ClickDebounceUtils.isFastDoubleClick(1000)) {
                        EasyTraceReporter.report(
                            ChannelTask(EasyTraceCodes.LOGIN_PAGE_CLICK)
                                .setFt("点击手机号码一键登录"))
                        // If the operator agreement is not checked, the agreement dialog comes
                        // first, and one-click login starts only from its confirm callback.
                        if (!isCmccChecked()) {
                            showCopyrightIfNeeded(object : CopyrightConfirmAdapter() {
                                override fun onConfirm() {
                                    startOneClickLogin()
                                }
                            }, true)
                            return
                        }
                        startOneClickLogin()
                    }
                }

                override fun onOtherLogin() {
                    // Showing other login methods returns to normal mode and updates whether the
                    // agreement text is shown.
                    setNormalMode(true)
                    updateCopyrightVisibility()
                }

                override fun onUserLoginClick(
                    user: UserAccountInfo, fromMigrateAssets: Boolean, fromHistoryDialog: Boolean,
                ) {
                    loginWithHistoryUser(user, fromMigrateAssets, fromHistoryDialog)
                }

                override fun onOneClickShown() {
                    // When the one-click entry appears, the operator agreement is shown with the
                    // same text adjustment as in onQuickLoginResult.
                    showQuickCopyright()

                    this@UserLoginAndRegFragmentV3.setCopyrightText(
                        if (FeatureGate.isEnabled) {
                            getCopyrightText().replace("《", "").replace("》", "")
                        } else getCopyrightText()
                    )
                }
            })
        }
        // Loads the stored users into the delegate once the listener is in place, so the
        // visibility callbacks above see the first state.
        loginIntegration?.refreshUsers()
    }

    private fun loadSkipButtonVisibility() {
        // In realtime force-login mode, the skip button stays hidden unless the client config
        // turns it on. Outside that mode it is always visible.
        if (LoginConfig.isRealtimeForceLogin()) {
            ivSkip?.visibility = View.GONE
            LoginConfig.fetchClientConfig(object : Callback<String, Throwable> {
                override fun onError(throwable: Throwable) {
                }

                override fun onResult(data: String) {
                    // Only an is_show_skip_btn value of "1" shows the button. For example,
                    // {"is_show_skip_btn":"0"}, a missing key, an empty body or a fetch error all
                    // keep it hidden.
                    if (data.isNotEmpty()) {
                        JSONObject(data).optString("is_show_skip_btn")?.let {
                            if (it == "1") {
                                ivSkip?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            })
        } else {
            ivSkip?.visibility = View.VISIBLE
        }
    }

    private fun initLoginCallback() {
        // One handler for every login this page starts: passed to the third-party view, to the
        // register-success token login, and used as the delegate of loginByToken's handler.
        loginUIHelper = object : UserLoginResultHandler() {
            override fun getCurrentActivity(): Activity {
                return this@UserLoginAndRegFragmentV3.activity!!
            }

            // Restores the root view's opacity, which setupThirdLoginView sets to 0 for switch
            // logins started from the web.
            override fun notifyCallbackFinished(loadInfo: LoadInfo2?) {
                super.notifyCallbackFinished(loadInfo)
                rootView?.alpha = 1f
            }

            override fun finishLogin(loginResult: UserData?, loadInfo: LoadInfo2?) {
                super.finishLogin(loginResult, loadInfo)
                rootView?.alpha = 1f
            }

            // A login counts as complete only with a non-zero user id, a non-empty username and a
            // non-empty token. Anything else falls through to notifyCallbackFinished(null), which
            // makes the page visible again.
            override fun handleLoginSuccess(userData: UserData?, loginType: Int) {
                super.handleLoginSuccess(userData, loginType)
                if (userData != null && userData.userid != 0L && !TextUtils.isEmpty(userData.username)
                    && !TextUtils.isEmpty(userData.token)) {
                    if (!TextUtils.isEmpty(UserCenter.avatarPath)) {
                        val result = UserAccountLoader.getUserAccount(UserCenter.avatarPath)
                        updatingAvatar = result == null || !result.success
                    }
                    val username = userData.username
                    val host = this@UserLoginAndRegFragmentV3.activity
                    // The web-page login event is reported only for usernames without the kgopen
                    // prefix, and only when the page was opened from the embedded web flow.
                    if (!username.startsWith("kgopen") && host != null) {
                        if (host.intent != null && fromFlexoWeb) {
                            if (DebugLog.isDebug) {
                                DebugLog.debug("LoginDev", "内嵌页登录成功")
                            }
                            flexoWebEvent!!.reportEvent3(
                                host.intent.getStringExtra("title_from_flexoweb_key"))
                        }
                    }
                    val act = this@UserLoginAndRegFragmentV3.activity!!
                    // Callers that opened this page with from_net_list get result code 20 back.
                    if (act.intent.getBooleanExtra("from_net_list", false)) {
                        act.setResult(20)
                    }
                    BroadcastUtils.sendBroadcast(Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true))
                    val args = this@UserLoginAndRegFragmentV3.arguments
                    if (args != null) {
                        if (args.getBoolean("go_to_vip")) {
                            BroadcastUtils.sendBroadcast(Intent("action_go_to_vip"))
                        }
                        // The arguments can ask to open a group after login. groupid defaults to
                        // 0, and songId defaults to 0L.
                        val goToPriribex = args.getBoolean("go_to_priribex", false)
                        val groupId = args.getInt("groupid", 0)
                        val entryId = args.getString("priribex_entryid", "")
                        val songId = args.getLong("songId", 0L)
                        // The group-entry event is posted only when go_to_priribex is set and groupid
                        // is positive.
                        if (goToPriribex && groupId > 0) {
                            EventBus.getDefault().post(PriribexEnterEvent(groupId, songId, entryId, false))
                        }
                    }
                    // A normal login shows the success toast unless it came from a switch or the
                    // login source is excluded. A login after registration instead reports any
                    // avatar failure and posts AccountChangeEvent(1).
                    if (!pendingLogin) {
                        if (!loginBySwitch && LanleLixInterceptUtils.isNotLanleLixLoginSource(loginSourceType)) {
                            ToastUtil.showSuccess(AppState.getContext(), true, "登录成功")
                        }
                    } else {
                        pendingLogin = false
                        if (updatingAvatar) {
                            ToastUtil.showRes(AppState.getContext(), R.string.update_avatar_failed)
                            updatingAvatar = false
                        }
                        // The event is posted when the subscription runs on the main thread.
                        Observable.create<Any> {
                            EventBus.getDefault().post(AccountChangeEvent(1))
                        }.subscribeOn(AndroidSchedulers.mainThread()).delay(500L, TimeUnit.MILLISECONDS).subscribe()
                    }
                    // Every complete login ends by finishing the host activity.
                    act.finish()
                    return
                }
                notifyCallbackFinished(null)
            }
        }
    }

    private fun setupThirdLoginView(view: View) {
        if (thirdLoginView == null) {
            // Internal builds, and debug builds with extra logging in test mode, add a QR code
            // entry before the other two entries.
            thirdLoginView = if (SystemUtils.isInternalVersion() || (DebugLog.isDebug && DebugLog.extraLogEnabled && DebugLog.testEnvMode)) {
                ThirdLoginViewV3(this, loginUIHelper, hostActivity.getString(R.string.love_login_open_account), loginSourceType, ThirdLoginViewV3.qrcodeEntry, ThirdLoginViewV3.kgEntry, ThirdLoginViewV3.weiboEntry)
            } else {
                ThirdLoginViewV3(this, loginUIHelper, hostActivity.getString(R.string.love_login_open_account), loginSourceType, ThirdLoginViewV3.kgEntry, ThirdLoginViewV3.weiboEntry)
            }

            // The more-login dialog is built once and lists only the account entry.
            if (moreLoginDialog == null) {
                val moreLoginList = ArrayList<ThirdLoginViewV3.LoginEntry>()
                moreLoginList.add(ThirdLoginViewV3.kgEntry)
                moreLoginDialog = MoreLoginDialog(context, moreLoginList, thirdLoginView)
            }
            // The third-party view checks only the general agreement box, not the operator
            // agreement.
            thirdLoginView?.setLoginPrivacyChecker(object : ThirdLoginViewV3.LoginPrivacyChecker {
                override fun isPrivacyAccepted(): Boolean {
                    return isAgreeChecked()
                }
            })
            thirdLoginView!!.mTraceInterceptor = loginTraceInterceptor
            thirdLoginView!!.setLoginClickListener(object : ThirdLoginViewV3.LoginClickListener {
                override fun onAccountLogin() {
                    loginByAccountDefault()
                }

                override fun onPhoneLogin() {
                    loginByMobileCode()
                }

                override fun onQrLogin() {
                    loginByQrCode()
                }
            })
            thirdLoginView!!.setmSource(source)
            thirdLoginView!!.setFromGuide(fromGuide)
            thirdLoginView!!.setCurrentPage(2)
            if (fromGuide) {
                thirdLoginView!!.showGuideStyle()
            }
        }
        // Everything in this block runs on every call, not only when the view is first created.
        activity?.let {
            quickLoginFromWebType = it.intent.getStringExtra("quick_login_from_web_type")
            loginBySwitch = it.intent.getBooleanExtra("login_by_switch", false)
            // Free-mode login is detected by one fixed login_source_type value, and it turns off
            // the bind check after login.
            freeModeLogin = it.intent.getStringExtra("login_source_type") == "免费模式登录弹窗"
            thirdLoginView!!.startLoginByType(quickLoginFromWebType)
            // A web-initiated switch login hides the page until the login result arrives. It also
            // skips the bind check, and a cancel clears the pending user and closes the activity.
            if (!quickLoginFromWebType.isNullOrEmpty() && loginBySwitch) {
                rootView?.alpha = 0f
                thirdLoginView?.setCheckBindAfterLogin(false)
                thirdLoginView?.setLoginCancelListener {
                    finishActivity(it)
                }
            }
            if (freeModeLogin) {
                thirdLoginView?.setCheckBindAfterLogin(false)
            }
        }
    }

    fun initView(view: View) {
        // The skip view may be missing from the layout, so a null result is allowed. All other
        // views are required.
        val skip = view.findViewById<TextView>(R.id.login_skip)
        ivSkip = skip
        skip?.setOnClickListener(this)
        view.findViewById<View>(R.id.sso_login_wechat).setOnClickListener(this)
        view.findViewById<View>(R.id.sso_login_qq_music).setOnClickListener(this)
        view.findViewById<View>(R.id.sso_login_account).setOnClickListener(this)
        view.findViewById<TextView>(R.id.sso_login_username).setOnClickListener(this)
        view.findViewById<View>(R.id.sso_login_mobile_api).setOnClickListener(this)
        mLoginPhoneView = view.findViewById(R.id.title_container)
        val layout = view.findViewById<FrameLayout>(R.id.scaleLl)
        // The animation starts after layout, because startPagAnimation sizes the animation view
        // from the container's measured width and height.
        layout.post { startPagAnimation() }
        linearLayout = layout
        updateLayoutForOrientation()
        onFragmentInit()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        enableRxLifeDelegate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles returns for request code 5678, from the phone-code screen and the local-account
        // bind screen, only when the result code is 0.
        if (requestCode == 5678 && resultCode == 0) {
            if (data == null) {
                return
            }
            // A returned user_data completes the login through loginUIHelper. A first_account
            // extra can then go on to start another login.
            if (data.getParcelableExtra<UserData>("user_data") != null) {
                val userData = data.getParcelableExtra<UserData>("user_data")
                loginUIHelper?.finishLogin(userData, null)
            }
            val bundle = data.extras
            if (bundle == null || TextUtils.isEmpty(bundle.getString("first_account"))) {
                return
            }
            val firstAccount = bundle.getString("first_account")
            // The stored login type is used only when the result came from the bind view.
            // Otherwise the type is 0, which goes to the account-password screen.
            val loginType =
                if (bundle.getBoolean("from_bind_view")) LoginHelper.getInstance().getLoginType(firstAccount) else 0
            if (!TextUtils.isEmpty(firstAccount)) {
                when (loginType) {
                    // Type 1 opens the phone login screen, types 2 to 4 start the matching
                    // third-party login on the existing view, and any other type opens
                    // account-password login. Both screens receive this bundle with from_first and
                    // the agreement state added.
                    1 -> {
                        bundle.putBoolean("from_first", true)
                        bundle.putBoolean("from_guide", fromGuide)
                        bundle.putInt("key_login_type", 0)
                        bundle.putBoolean(
                            "extra_auto_check", isAgreeChecked() || isCmccChecked())
                        val intent = Intent(activity, PhoneLoginActivity::class.java)
                        copyrightConfirmed = true
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }

                    2 -> {
                        if (thirdLoginView != null) {
                            thirdLoginView!!.setFromLocalAccount(true)
                            thirdLoginView!!.loginWithWechat()
                        }
                    }

                    3 -> if (thirdLoginView != null) {
                        thirdLoginView!!.setFromLocalAccount(true)
                        thirdLoginView!!.loginWithQq()
                    }

                    4 -> if (thirdLoginView != null) {
                        thirdLoginView!!.setFromLocalAccount(true)
                        thirdLoginView!!.loginWithWeibo()
                    }

                    else -> {
                        bundle.putBoolean("from_first", true)
                        bundle.putBoolean("from_guide", fromGuide)
                        bundle.putBoolean("extra_auto_check", isAgreeChecked() || isCmccChecked())
                        val intent = Intent(activity, AccountPwdLoginActivity::class.java)
                        copyrightConfirmed = true
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Registration failures are ignored, for example a second register after the fragment is
        // attached again.
        try {
            EventBus.getDefault().register(this)
        } catch (ignored: Exception) {
        }
    }

    override fun onClick(v: View) {
        // Clicks less than 500 ms after the last accepted one are dropped. Accepted clicks at 1000
        // and 1600 ms both go through, while one at 1300 ms is ignored and does not move
        // lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        when (v.id) {
            // The mobile button and the username text both open the phone-code screen.
            R.id.sso_login_mobile_api, R.id.sso_login_username -> {
                loginByMobileCode()
                EasyTraceReporter.report(
                    ChannelTask(EasyTraceCodes.LOGIN_PAGE_CLICK).setFt("点击手机登录"))
            }
            R.id.login_skip -> {
                // Skip closes the page, then records the click against the history page or the
                // login page, depending on which one is visible.
                finish()
                if (loginIntegration?.isHistoryShown == true) {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.HISTORY_PAGE_CLICK).setFt("跳过"))
                } else {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.LOGIN_PAGE_CLICK).setFt("跳过"))
                }
            }
            R.id.sso_login_wechat -> {
                onWechatLoginClick()
                EasyTraceReporter.report(
                    ChannelTask(EasyTraceCodes.LOGIN_PAGE_CLICK).setFt("点击微信登录"))
            }
            R.id.sso_login_qq_music -> {
                onQQMusicLoginClick()
                EasyTraceReporter.report(
                    ChannelTask(EasyTraceCodes.LOGIN_PAGE_CLICK).setFt("点击Q音登录"))
            }
            R.id.sso_login_account -> {
                onKugouLoginClick()
                EasyTraceReporter.report(
                    ChannelTask(EasyTraceCodes.LOGIN_PAGE_CLICK).setFt("点击酷狗登录"))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
        refreshScreenLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Re-read on every new bundle in onNewBundle, which also pushes the new source to the
        // third-party view.
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            source = arguments!!.getString("source")
            loginSourceType = arguments!!.getString("login_source_type")
            loginWithH5Checker = arguments!!.getBoolean("login_with_h5_checker", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments != null) {
            fromGuide = arguments!!.getBoolean("from_guide", false)
        }
        // Inflated with no parent, so the root's layout parameters come from the layout file alone
        // and not from the container.
        rootView = inflater.inflate(R.layout.login_and_register_account, null)
        return rootView
    }

    override fun onDestroy() {
        // Tears down in this order: receiver, third-party view, login subscriptions, delegate
        // subscriptions, one-click test state, then the background animation.
        BroadcastUtils.unregisterReceiver(loginReceiver)
        thirdLoginView?.release()
        thirdLoginView = null
        loginUIHelper?.cancelSubscriptions()
        loginIntegration?.unsubscribeAll()
        OneClickLoginAb.reset()

        defaultBackground?.let {
            it.release()
            defaultBackground = null
        }
        super.onDestroy()
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * Any PageArgs event posted on the EventBus closes this page.
     */
    fun onEvent(event: PageArgs?) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled in order of priority. The manage page uses the default handling, the
            // code-login page returns to one-click, an open dialog without the history list shows
            // the list, and edit mode is left. Anything else falls through to the default.
            if (loginIntegration?.isManagePage() == true) {
                return super.onKeyDown(keyCode, event)
            }
            if (loginIntegration?.isCodeLoginPage() == true) {
                loginIntegration?.showOneClickLogin()
                return true
            }
            if (loginIntegration?.isHistoryShown == false && (loginIntegration?.isDialogOpen == true)) {
                setNormalMode(false)
                loginIntegration?.showHistoryList()
                return true
            }
            // Leaving edit mode also drops the migrate-assets choice.
            if (hasRememberedHistory()) {
                loginIntegration?.setEditMode3(false)
                migrateAssets = false
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onNewBundle(arguments: Bundle?) {
        super.onNewBundle(arguments)
        if (arguments != null) {
            source = arguments.getString("source")
            loginSourceType = arguments.getString("login_source_type")
            loginWithH5Checker = arguments.getBoolean("login_with_h5_checker", false)
            thirdLoginView?.setmSource(source)
        }
    }

    override fun onPause() {
        super.onPause()
        defaultBackground?.stop()
    }

    override fun onResume() {
        super.onResume()
        thirdLoginView?.retryWechatIfReady()
        // Each resume requires a fresh agreement confirmation, unless the page was opened for a
        // web quick-login type.
        copyrightConfirmed = !quickLoginFromWebType.isNullOrEmpty()
        defaultBackground?.play()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (thirdLoginView != null) {
            // Saves the partner id of the third-party view.
            outState.putInt("partnerid", thirdLoginView!!.getPartnerid())
        }
    }

    override fun onSkinAllChanged() {
        super.onSkinAllChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Calls the superclass with the fragment's own rootView, not the view argument. A
            // failure is logged, flagged in settings, reported, and the page is closed without
            // further setup.
            super.onViewCreated(rootView!!, savedInstanceState)
        } catch (ex: Throwable) {
            Logger2.logForce("FirstLoginWindowFragmenlog", "onViewCreated e:" + Log.getStackTraceString(ex))
            SettingPrefs.getInstance().setFirstLoginWindowFailed(true)
            ERM.getInstance().report(11873802, ex)
            KGUncaughtHandler.reflectCrashHandlerSaveAnException(ex)
            finish() //关闭该页面
            return
        }
        // Must come before setupThirdLoginView, because the third-party view is built with
        // loginUIHelper and would otherwise receive null.
        initLoginCallback()
        val currentRootView = this.rootView
        if (currentRootView != null) {
            // initView sets mLoginPhoneView, which updatePhoneInfoIfNeeded needs before any
            // one-click result can show the one-click entry.
            initView(currentRootView)
            initHistoryDelegate(currentRootView)
            setupThirdLoginView(currentRootView)
            setupViews(currentRootView, savedInstanceState)
            checkOneClickShown()
            setupLoginMethods()
        }
        // Runs even when rootView is null, but then only changes a skip button that was never
        // found.
        loadSkipButtonVisibility()
        adjustDialogWidth()
    }

    fun setNormalMode(isNormal: Boolean) {
        isNormalMode = isNormal
    }

    /**
     * Opens the phone-code screen with request code 5678. When the fragment has arguments, that
     * bundle itself is changed, so keys put here stay for later calls.
     */
    fun loginByMobileCode(user: UserAccountInfo? = null, withOutMobileType: Boolean? = null) {
        loginMethod = "手机验证码登录"
        var args = arguments
        if (args == null) {
            args = Bundle()
        }
        args.putInt("key_login_type", 0)
        val phone = phoneNumber
        // The detected number is prefilled only when it is neither null nor blank.
        if (phone != null && !phone.isBlank()) {
            args.putString("key_pre_phone_number", phoneNumber)
        }
        // The operator type is passed only when it is set, non-zero and withOutMobileType is not
        // true. For example, a type of 2 with no flag adds key_pre_mobile_type=2, while a type of
        // 0 or the flag set to true adds nothing.
        if (operatorType3 != null && (!(operatorType3 == 0 || (withOutMobileType ?: false)))) {
            args.putInt("key_pre_mobile_type", operatorType3!!)
        }
        args.putBoolean("extra_auto_check", isAgreeChecked() || isCmccChecked())
        if (user != null) {
            // For a history user with a non-empty extraStr that does not match the hash of the
            // detected number's last four digits, the prefilled number is removed, so another
            // user's number is not offered.
            if (!TextUtils.isEmpty(user.extraStr) && user.extraStr != getPhoneSuffixToken()) {
                args.remove("key_pre_phone_number")
            }
            args.putLong("key_history_userid", user.userId)
        }
        val intent = Intent(activity, PhoneLoginActivity::class.java)
        intent.putExtras(args)
        copyrightConfirmed = true
        // A failure to start the screen is sent to the crash reporter instead of being thrown.
        try {
            startActivityForResult(intent, 5678)
        } catch (e: Exception) {
            KGUncaughtHandler.sendCrashToBugTree(e)
        }
    }

    private fun loginByKugouAccount() {
        loginMethod = "酷狗登录"
        thirdLoginView?.setFromLocalAccount(false)
        thirdLoginView?.startAccountLogin()
        setWechatAuthorizedState()
        wechatAuthorized = false
        copyrightConfirmed = true
    }

    private fun startAccountFlow() {
        // Attaching the listener is what connects the lazy manager's operator results to
        // applyPhoneInfo and the login paths above.
        ownQuickClickManager.setQuickLoginListener(mobileQuickLoginListener)
    }

    private fun startOneClickLogin() {
        // With no network, one-click login never starts, and only a toast is shown.
        if (SystemUtils.isNetworkAvailable()) {
            ownQuickClickManager.onQuickClick(activity)
        } else {
            ToastUtil.showShort("未找到可用的网络连接")
        }
    }

    private fun loginByQQMusic() {
        loginMethod = "QQ音乐登录"
        thirdLoginView?.setFromLocalAccount(false)
        thirdLoginView?.loginWithQyin()
        EasyTraceReporter.report(
            ChannelTask(EasyTraceCodes.THIRD_AUTH_SUCCESS).setFt("QQ音乐授权成功"))
        setWechatAuthorizedState()
        wechatAuthorized = false
        copyrightConfirmed = true
    }

    /**
     * Logs in a history user with a stored long token as login type 5. Any path that does not end
     * in a complete login falls back to showHistoryConfirm, so the user can pick the account's
     * usual method.
     */
    private fun loginByToken(p: UserAccountInfo, q: Boolean, token: String) {
        if (!SystemUtils.isNetworkConnected(context)) {
            showToast(R.string.tt_no_net)
            return
        }
        pendingLogin = false
        loginMethod = "令牌快捷登录"
        copyrightConfirmed = true
        migrateAssets = q
        val login = UserLogin(loginSourceType)
        login.setFragment(this)
        // The stored login type is parsed as an integer, and -1 is used when it is missing or not
        // numeric.
        login.setLoginType(StringUtils2.toInt(p.loginType, -1))
        login.setResultHandler(object : TokenLoginResultHandler() {
            override fun notifyCallbackFinished(loadInfo: LoadInfo2?) {
                super.notifyCallbackFinished(loadInfo)
                showHistoryConfirm(p, q)
                hideLoading()
            }

            override fun finishLogin(userData: UserData?, loadInfo: LoadInfo2?) {
                super.finishLogin(userData, loadInfo)
                // Error code 34351 opens the account recovery dialog, unless the config ignores
                // that code. Every other failure falls back to the history confirmation.
                if (TextUtils.equals("34351", errorCode) && !LoginConfig.isIgnoreKgErrorCode("34351")) {
                    val dialog = AccountRecoverDialog(this@UserLoginAndRegFragmentV3.hostActivity)
                    dialog.accountType = "other"
                    dialog.askShow()
                } else {
                    showHistoryConfirm(p, q)
                }
                hideLoading()
            }

            override fun handleLoginSuccess(userData: UserData?, loginType: Int) {
                super.handleLoginSuccess(userData, loginType)
                hideLoading()
                StarlinkReporter.report(StarlinkEvent.create("login").put("type", "token").put("is_auto_login", "0").put("fs", "1"))
            }
        }.withDelegate(loginUIHelper))
        login.setQuickLogin(quickLoginEnabled)
        if (!TextUtils.isEmpty(source)) {
            login.setSource(source)
        }
        showKGProgressDialog(R.string.v8_kg_logining_wait)
        login.loginByToken(
            false, 5, p.username,
            p.userId.toString(), token, context)
    }

    private fun loginByHistoryType(user: UserAccountInfo, fromMigrateAssets: Boolean) {
        migrateAssets = fromMigrateAssets
        // Picks the login screen from the stored login type. The types 5 and 6 ask for agreement
        // first, type 3 only shows a toast, and any type not listed here goes to the phone-code
        // screen for that user.
        when (user.loginType) {
            "0" -> {
                loginByAccountPassword(user.userId.toString())
                return
            }
            "2" -> {
                loginByWechat()
                return
            }
            "3" -> {
                ToastUtil.showInActivity(activity, "暂不支持该方式登录：" + user.loginType)
                return
            }
            "5" -> {
                confirmCopyright { loginByWeibo() }
                return
            }
            "6" -> {
                confirmCopyright { loginByQrCode() }
                return
            }
            "8" -> {
                loginByQQMusic()
                return
            }
            "9" -> {
                loginByKugouAccount()
                return
            }
        }
        loginByMobileCode(user)
    }

    private fun showHistoryConfirm(b: UserAccountInfo, c: Boolean) {
        // The agreement callback reports show, agree, dismiss and disagree separately. The login
        // runs only when the user agrees.
        confirmCopyright(object : CopyrightConfirmAdapter() {
            override fun onConfirm() {
                loginByHistoryType(b, c)
                EasyTraceReporter.report(
                    ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("点击同意"))
            }

            override fun onDismiss() {
                EasyTraceReporter.report(
                    ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("取消"))
            }

            override fun onShow() {
                EasyTraceReporter.report(
                    ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_SHOW))
            }

            override fun onCancel() {
                EasyTraceReporter.report(
                    ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("点击不同意"))
            }
        })
    }

    private fun loginByWechat() {
        loginMethod = "微信登录"
        // Runs the authorization off the main thread. Its result is not used, and any error is
        // only logged.
        Observable.fromCallable { authorizeWechat() }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { logWechatError(it) })
    }

    private fun authorizeWechat(): Boolean {
        thirdLoginView!!.setFromLocalAccount(false)
        thirdLoginView!!.loginWithWechat()
        EasyTraceReporter.report(
            ChannelTask(EasyTraceCodes.THIRD_AUTH_SUCCESS).setFt("微信授权成功"))
        // The free-mode login source turns off the bind check, as in setupThirdLoginView.
        if (activity!!.intent.getStringExtra("login_source_type") == "免费模式登录弹窗") {
            thirdLoginView!!.setCheckBindAfterLogin(false)
        }
        setWechatAuthorizedState()
        wechatAuthorized = true
        copyrightConfirmed = true
        return true
    }

    private fun logWechatError(e1: Throwable) {
        Logger2.errorWithThrowable("UserLoginAndRegFragmentPRE", e1, "wechat login err")
    }

    private fun loginByWeibo() {
        loginMethod = "微博登录"
        thirdLoginView!!.setFromLocalAccount(false)
        thirdLoginView!!.loginWithWeibo()
        setWechatAuthorizedState()
        wechatAuthorized = false
        copyrightConfirmed = true
    }

    private fun loginByAccountDefault() {
        loginByAccountPassword(null)
    }

    private fun setupLoginMethods() {
        val args = arguments
        // The argument flags are checked in order, so only the first one set is used: more login
        // methods (with its dialog shown on the UI thread), other login methods only while history
        // is shown, then account management.
        if (args != null && args.getBoolean("KEY_SHOW_MORE_LOGIN_METHODS", false)) {
            loginIntegration?.setShowMoreLogin(true)
            loginIntegration?.showMoreLogin()
            ThreadUtil.runOnUiThread {
                moreLoginDialog?.show()
            }
        } else if (args != null && args.getBoolean("KEY_SHOW_OTHER_LOGIN_METHODS", false)) {
            if (loginIntegration?.isHistoryShown == true) {
                loginIntegration?.setShowMoreLogin(true)
                loginIntegration?.showMoreLogin()
            }
        } else if (args != null && args.getBoolean("KEY_SHOW_ACCOUNT_MANAGEMENT", false)) {
            if (loginIntegration != null) {
                val historyList = loginIntegration?.allUsers
                if (historyList != null) {
                    loginIntegration?.showAccountDialog(historyList)
                }
            }
        }
    }

    private fun loginByAccountPassword(firstAccount: String?) {
        loginMethod = "账号密码登录"
        var args = arguments
        if (args == null) {
            args = Bundle()
        }
        val intent = Intent(activity, AccountPwdLoginActivity::class.java)
        // The account name is passed only for a history account-password login.
        // loginByAccountDefault passes null.
        firstAccount?.let {
            intent.putExtra("first_account", it)
        }
        args.putBoolean("extra_auto_check", isAgreeChecked() || isCmccChecked())
        intent.putExtras(args)
        copyrightConfirmed = true
        startActivity(intent)
    }

    /**
     * Page label for traces. With history shown, it is the multi-account label for more than one
     * user and the single-account label otherwise. Without history, it is the multi-method label.
     */
    private fun getLoginPageName(): String {
        if (loginIntegration != null) {
            if (loginIntegration?.isHistoryShown == true) {
                return if (loginIntegration!!.allUsers.size > 1) "多账号登录页" else "单账号登录页"
            }
        }
        return "多方式登录页"
    }

    fun getOperatorName(): String? {
        return operatorName
    }

    fun getPhoneNumber(): String? {
        return phoneNumber
    }

    override fun showError(partnerid: Int, nickName: String?) {
    }

    fun getLoginSource(): String {
        // Returns the login source type from the arguments, or an empty string if it is null.
        return loginSourceType ?: ""
    }

    fun isMigrateAssets(): Boolean {
        return migrateAssets
    }

    override fun onBindResult(isSuc: Boolean, isForceBind: Boolean, partnerid: Int, nickName: String?) {
    }

    fun hasRememberedHistory(): Boolean {
        // True only while the history panel is shown and the delegate is in edit mode.
        if (hasLoginHistory() && loginIntegration?.isEditMode == true) {
            return true
        }
        return false
    }

    fun hasLoginHistory(): Boolean {
        return loginIntegration?.isHistoryShown == true
    }

    fun onKugouLoginClick() {
        // While a bind is pending, the click just closes the page and starts no login.
        if (UserLogin.isBindPending) {
            finish()
            return
        }
        // Without the general agreement, the login runs only from the dialog's confirm callback.
        // The four callbacks each report their own trace.
        if (!isAgreeChecked()) {
            showCopyrightConfirm(object : CopyrightConfirmAdapter() {
                override fun onConfirm() {
                    loginByKugouAccount()
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("点击同意"))
                }

                override fun onDismiss() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("取消"))
                }

                override fun onShow() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_SHOW))
                }

                override fun onCancel() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("点击不同意"))
                }
            })
            return
        }
        loginByKugouAccount()
    }

    fun onQQMusicLoginClick() {
        // Same gate as the account click: a pending bind closes the page, and an unchecked
        // agreement asks first.
        if (UserLogin.isBindPending) {
            finish()
            return
        }
        if (!isAgreeChecked()) {
            showCopyrightConfirm(object : CopyrightConfirmAdapter() {
                override fun onConfirm() {
                    loginByQQMusic()
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("点击同意"))
                }

                override fun onDismiss() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("取消"))
                }

                override fun onShow() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_SHOW))
                }

                override fun onCancel() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("点击不同意"))
                }
            })
            return
        }
        loginByQQMusic()
    }

    fun onWechatLoginClick() {
        // Same gate as the other third-party clicks before the authorization is started.
        if (UserLogin.isBindPending) {
            finish()
            return
        }
        if (!isAgreeChecked()) {
            showCopyrightConfirm(object : CopyrightConfirmAdapter() {
                override fun onConfirm() {
                    loginByWechat()
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("点击同意"))
                }

                override fun onDismiss() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("取消"))
                }

                override fun onShow() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_SHOW))
                }

                override fun onCancel() {
                    EasyTraceReporter.report(
                        ChannelTask(EasyTraceCodes.AGREEMENT_DIALOG_CLICK).setFt("点击不同意"))
                }
            })
            return
        }
        loginByWechat()
    }

    override fun onAgreeCheckChanged(check: Boolean) {
        // Both agreement boxes report through reportPolicyCheck, so a trace is sent whenever
        // either box changes.
        super.onAgreeCheckChanged(check)
        reportPolicyCheck(check)
    }

    override fun onCmccCheckChanged(check: Boolean) {
        super.onCmccCheckChanged(check)
        reportPolicyCheck(check)
    }

    override fun onPrivacyViewUpdated() {
        super.onPrivacyViewUpdated()
        onPrivacyLayoutChanged()
    }

    override fun getAttachActivity(): Activity {
        return hostActivity
    }

    override fun hasMenu(): Boolean {
        return false
    }

    override fun hasPlayingBar(): Boolean {
        return false
    }

    private fun reportPolicyCheck(check: Boolean) {
        // The trace goes to the history page code while history is shown, and to the login page
        // code otherwise, with the checked or unchecked label.
        if (loginIntegration?.isHistoryShown == true) {
            EasyTraceReporter.report(
                ChannelTask(EasyTraceCodes.HISTORY_PAGE_CLICK).setFt(if (check) "政策勾选" else "取消政策勾选"))
        } else {
            EasyTraceReporter.report(
                ChannelTask(EasyTraceCodes.LOGIN_PAGE_CLICK).setFt(if (check) "政策勾选" else "取消政策勾选"))
        }
    }

    private fun refreshScreenLayout() {
    }

    private fun onPrivacyLayoutChanged() {
    }

    private fun onLayoutChanged(view: View) {
    }

    private fun showStaticBackgroundView() {
        linearLayout?.setBackgroundResource(R.drawable.login_default_bg)
    }

    private fun startPagAnimation() {
        // Nothing happens before initView has set the container.
        val ivBackground = linearLayout ?: return
        // The animation runs only on phones that are neither tablets nor foldables. Any load
        // failure falls back to the static background.
        if (!ScreenLayoutHelper.isTabletDevice() && !SystemUtils.isFoldScreen()) {
            try {
                val controller = PagController()
                controller.initModule()
                // Sized from the container's measured size, which is why initView posts this call
                // until after layout.
                val layoutParams = FrameLayout.LayoutParams(ivBackground.width, ivBackground.height)
                controller.loadPag(hostActivity, "tt_login_bg.pag", ivBackground, layoutParams, false,
                    true, true)
                // Plays once, and onPause and onResume stop and restart it through
                // defaultBackground.
                controller.setPagRepeatCount(1)
                controller.play()
                this.defaultBackground = controller
            } catch (e: Throwable) {
                DebugLog.warn("UserLoginAndRegFragmentPRE",
                    "startPag：加载PAG出错(" + e.message + "),使用静态图")
                showStaticBackgroundView()
            }
            return
        }
        DebugLog.debug("UserLoginAndRegFragmentPRE", "startPag: 平板或折叠屏折叠展开时，宽高会发生变化，这里直接屏蔽掉")
        showStaticBackgroundView()
        // Static logo instead of the animation
        val childView = rootView
        // The logo is added only when the root is a ConstraintLayout. It is 100 dp square, centred
        // horizontally and kept above the login_logo_anchor view.
        if (childView != null && childView is ConstraintLayout) {
            val imageView = ImageView(ivBackground.context)
            imageView.setImageResource(R.drawable.cylevel_splash_icon)
            val layoutParams = ConstraintLayout.LayoutParams(dpToPxInt(100), dpToPxInt(100))
            layoutParams.bottomToTop = R.id.login_logo_anchor
            layoutParams.topToTop = 0
            layoutParams.rightToRight = 0
            layoutParams.leftToLeft = 0
            childView.addView(imageView, layoutParams)
        }
    }

    /**
     * Stores the lookup result and maps operator types 1, 2 and 3 to their labels; any other type,
     * including null, gets an empty label. For example, applyPhoneInfo(2, name) stores type 2 and
     * the second label.
     */
    private fun applyPhoneInfo(operatorType: Int?, phoneNum: String?) {
        phoneNumber = phoneNum
        operatorType3 = operatorType

        operatorName = when (operatorType) {
            1 -> {
                "移动"
            }

            2 -> {
                "联通"
            }

            3 -> {
                "电信"
            }

            else -> ""
        }
        // The one-click entry is shown only after the phone info has been stored.
        updatePhoneInfoIfNeeded()
    }

    private fun updatePhoneInfoIfNeeded() {
        val hasName = operatorName != null
        val hasPhoneView = mLoginPhoneView != null
        val hasThirdLogin = thirdLoginView != null

        Logger2.info(
            "UserLoginAndRegFragmentPRE",
            "setPhoneInfoIfNeeded, real do:" + (hasName && hasPhoneView && !hasThirdLogin)
        )
        // operatorName is never null after applyPhoneInfo, so the one-click entry is shown
        // whenever the phone view exists and the delegate exists.
        if (hasName && hasPhoneView) {
            loginIntegration?.showOneClickLogin()
        }
    }

    private fun finishActivity(activity: FragmentActivity) {
        // Clears the pending history user before closing, so a later page does not pick it up.
        LoginHistoryUserManager.setPendingUser(null)
        activity.finish()
    }

    private fun reportShareTrace(s: String, traceTask: FunctionTraceTask) {
        // Only QQ and WeChat traces get the page name and page style added.
        if (s == "qq" || s == "wechat") {
            traceTask.setFs(getLoginPageName())
            traceTask.setSvar2(getLoginPageStyle())
        }
    }

    private fun createQuickClickManager(): MobileQuickClickManager {
        val manager = MobileQuickClickManager(this, getLoginSource())
        manager.setShowDialog(false)
        return manager
    }

    /**
     * Empty defaults for both agreement callback interfaces, so callers override only the events
     * they need.
     */
    open class CopyrightConfirmAdapter : RegBaseFragment.OnCopyrightConfirmCallback, RegBaseFragment.CopyrightCallback {
        override fun onConfirm() {}
        override fun onCancel() {}
        override fun onShow() {}
        override fun onDismiss() {}
    }

    companion object {
        /**
         * Trace label for the current theme. Dark is checked first, then light, and any other
         * theme counts as a skin theme.
         */
        fun getLoginPageStyle(): String {
            return if (NightModeUtils.isDarkTheme()) "原登录页（深色）"
            else if (NightModeUtils.isLightTheme()) "原登录页（浅色）"
            else "原登录页（主题皮肤）"
        }

        /** Token login of a history user once the agreement is confirmed (LoginAgreementCallback). */
        fun loginByTokenAction(fragment: UserLoginAndRegFragmentV3, user: UserAccountInfo, autoLogin: Boolean, token: String) {
            // Lets agreement callbacks outside this class start the private token login.
            fragment.loginByToken(user, autoLogin, token)
        }

        /** One-click login once the agreement is confirmed (ConfirmAgreementCallback). */
        fun onOneClickConfirm(fragment: UserLoginAndRegFragmentV3) {
            // Lets the agreement callback start one-click login, which still needs a network
            // connection.
            fragment.startOneClickLogin()
        }
    }
}
