/*
 * Runs password login on one screen, with a phone mode and an account mode chosen by
 * isPhoneLoginMode. initView wires the inputs, the custom password keyboard and the layout
 * listeners, and onActivityCreated then builds the broadcast receiver, LoginHandler, the result
 * callback and the saved-account list. A login click passes through doLogin2, which checks the
 * agreement and the inputs. It then goes to loginWithCredentials, which posts message 1 to
 * LoginHandler, and the handler adds any captcha or verify-code result before calling
 * presenter.requestLogin with loginCallback. Results come back to finishLogin, which routes each
 * error code to a tip, dialog or activity, or to handleLoginSuccess, which ends in onLoginSuccess.
 * That method broadcasts, posts events and finishes the activity.
 */
package com.zaltatro.common.useraccount.app.login

import app.account3.AccountWebUtils
import app.account3.UserAccountLoader
import app.account3.ImageCodeDialog
import app.account3.LoginConfig
import app.account3.RealNameTips
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.zaltatro.common.R
import com.zaltatro.common.base.KGInputEditText
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.common.event.IKGFlexoWebEvent
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.statistics.StatisticsDispatcher
import com.zaltatro.common.statistics.easytrace.task.KeywordTask
import com.zaltatro.common.useraccount.AccountBindingChecker
import com.zaltatro.common.useraccount.LoginSecondVerifyActivity
import com.zaltatro.common.useraccount.SsaFuncUtils
import com.zaltatro.common.useraccount.adapter.NewLoginUserNamesListAdapter
import com.zaltatro.common.useraccount.app.AccountCancelCoolingDialog
import com.zaltatro.common.useraccount.app.AccountRecoverDialog
import com.zaltatro.common.useraccount.app.CloudLoginFragment
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment
import com.zaltatro.common.useraccount.app.PriribexEnterEvent
import com.zaltatro.common.useraccount.app.PageArgs
import com.zaltatro.common.useraccount.app.RegBaseFragment
import com.zaltatro.common.useraccount.app.UserCenter
import com.zaltatro.common.useraccount.app.welvitia.unlogin.UnLoginThirdLoginViewInterface
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.useraccount.keyboard.KeyboardUtil
import com.zaltatro.common.useraccount.protocol.CaptchaProtocol
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler
import com.zaltatro.common.useraccount.utils.VeridyCodeDelegate
import com.zaltatro.common.useraccount.widget.BindMobileTipsDialog
import com.zaltatro.common.useraccount.widget.CheckPasswordImageView
import com.zaltatro.common.useraccount.widget.OnDialogClickListener
import com.zaltatro.common.userinfo.MobileIsRegisteredTipsDialog
import com.zaltatro.common.userinfo.SetPasswordActivity
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewTreeObserverRegister
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.TraceEvents
import com.zaltatro.framework.statistics.easytrace.TraceKeys
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import app.user.CommonEnvManager
import login.presenter.FeatureGate
import de.greenrobot.event.EventBus
import accountevent.VerifyCodeEvent
import app.download.event.WebEventAdapter
import app.passwordinput.KeyboardTouchListener
import loadinfo.LoadInfo2
import account.Item
import account.IdLabel
import account.Section
import app.model12.ThirdAuthInfo
import account.ShareCard
import account.Song2
import account.StringPair
import account.TextRecord
import login.phone.PhonePwdLoginPresenter
import app.logging.LogSink
import app.logging.Logger2
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import app.feelimit.LanleLixInterceptUtils
import app.stats.login.LoginStatisticsTask
import login.thirdparty.QqAuthHandler
import login.thirdparty.WeChatAuthHandler
import app.dialog3.MessageDialog
import app.account3.ErrorMessageUtil
import accounthelper.BindTipsText
import androidx.fragment.app.FragmentActivity
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import app.stats.EasyTraceReporter
import java.util.concurrent.TimeUnit

/**
 * The class is open, and it reads its inputs and mode only through the open getters, so a subclass
 * can replace the phone field, its layout id or the mode by overriding getPhoneInput,
 * getPhoneInputId, getPasswordInput or isPhoneLoginMode.
 */
@PageInfoAnnotation(id = 824788819)
open class PwdLoginFragment : CommonBaseAccountFragment(), View.OnClickListener,
    PhoneLoginContract.PhonePwdLoginView, UnLoginThirdLoginViewInterface {

    /**
     * Returned by isPhoneLoginMode. Nothing in this class assigns it, so the account-mode paths
     * (user list, arrow, fillLastAccount) run only when a subclass overrides isPhoneLoginMode to
     * return false.
     */
    private var phoneLoginMode = true
    /**
     * initView looks up the phone field with this id through getPhoneInputId.
     */
    private var phoneInputId = R.id.edit_phone_number
    /**
     * fillLastAccount sets this to the top account, but only when the remember-account setting is
     * on.
     */
    private var savedFirstAccount: String? = null
    /**
     * Stays 0 unless the arguments carry from_bind_view. readAccountArgs moves first_account to
     * the top only while this is 0.
     */
    private var firstAccountType = 0

    /**
     * 账户列表
     */
    private var loginUserNames: MutableList<String> = ArrayList()
    /**
     * Set in onLoginSuccess from the result of loading UserCenter.avatarPath. A toast reports it
     * only on the pendingAvatarUpdate path, which then resets it to false.
     */
    private var avatarUpdateFailed = false
    /**
     * Read from the activity intent in initData. When true, onLoginSuccess reports the title extra
     * through flexoWebEvent.
     */
    private var fromFlexoWeb = false
    private var flexoWebEvent: IKGFlexoWebEvent? = null
    private var goToModifyPassword = false
    /**
     * Set by the register-success broadcast. onLoginSuccess then takes the avatar branch in place
     * of the success toast and clears this flag and UserCenter.avatarPath.
     */
    private var pendingAvatarUpdate = false
    private var loginInProgress = false
    /**
     * A positive value makes onLoginSuccess post PageArgs(fromPage). It defaults to 0 when the key
     * is absent.
     */
    private var fromPage = 0
    /**
     * Forwarded to the security-verify web page and to LoginSecondVerifyActivity as
     * login_suc_can_jump_h5.
     */
    private var loginWithH5Checker = false
    /**
     * Refreshed from LoginHelper on every change to the phone field.
     */
    private var lastLoginInfo: String? = null
    private var userListView: ListView? = null
    private var userNamesAdapter: NewLoginUserNamesListAdapter? = null
    /**
     * String resource chosen in finishLogin for the captcha error tip, based on the error code.
     */
    private var verifyCodeErrorRes = 0
    /**
     * Starts hidden in initView. notifyCallbackFinished shows it and resetLoginButtonFor2 hides
     * it. Tapping it retries the login with the current inputs.
     */
    private var refreshBar: LinearLayout? = null
    private var phoneInput: KGInputEditText? = null
    private var passwordInput: KGInputEditText? = null
    private var loginBtn: Button? = null
    private var checkPasswordImg: CheckPasswordImageView? = null
    /**
     * Created on the main looper in initLoginCallbacks. Every password login request is queued
     * here as message 1 before the presenter is called.
     */
    private var loginHandler: LoginHandler? = null
    /**
     * At most one captcha dialog is kept. showImageCodeDialog reloads the code in the existing
     * dialog if it is still showing.
     */
    private var imageCodeDialog: ImageCodeDialog? = null
    /**
     * Assigned only through setPresenter. Any login request or onDestroy before that throws,
     * because the property is lateinit.
     */
    private lateinit var presenter: PhoneLoginContract.IPwdLoginPresenter
    private var accountSelected = false
    /**
     * The same key goes to the custom keyboard, the show-password button and decodeText, so stored
     * passwords are decoded and typed under one key.
     */
    private var pwdKey = 0
    /** The custom password keyboard, made in initView. */
    private lateinit var mKeyboardUtil: KeyboardUtil

    /**
     * 登陆网络请求回调
     */
    private var loginCallback: UserLoginResultHandler? = null
    /**
     * Last tip shown under the phone field. It is shown again whenever the phone field regains
     * focus while its tip icon is on.
     */
    private var phoneErrorTip: String = ""
    /**
     * Last password tip. The password focus listener shows it again while the tip icon is on.
     */
    private var pwdErrorTip: String = ""
    /**
     * Third-party credentials attached to the current login. loginWithCredentials sets it on every
     * call, and the WeChat and QQ bind clicks clear it. showMobileRegisteredDialog and the
     * bind-success trace read it.
     */
    private var extraInfo: Item? = null
    private var userListLayout: LinearLayout? = null
    /**
     * Read from arguments in initData. Passed to UserLogin, the presenter and the trace tasks, and
     * checked before the success toast.
     */
    private var loginSourceType: String = ""
    private var fromGuide: Boolean = false
    private var source: String = ""
    private var fromFirst: Boolean = false
    /**
     * Passed to UserLogin.setSkipSwitchReset and to the presenter.
     */
    private var fromThirdLogin: Boolean = false
    /**
     * Set before each change to the phone text, so it reflects whether LoginHelper holds a token
     * for the text as it was before the edit.
     */
    private var passwordWarning: Boolean = false

    /** 验证码验证代理类 */
    private var verifyCodeDelegate: VeridyCodeDelegate? = null
    private var dividerView: View? = null
    /**
     * startTime is taken when a WeChat or QQ bind is tapped, and endTime when loginWithPartner
     * runs. Both go to loginThirdParty from the registered-account dialog.
     */
    private var startTime = 0L
    private var endTime = 0L
    private var wechatBindTask: WeChatAuthHandler? = null
    private var qqBindTask: QqAuthHandler? = null
    private var registeredTipsDialog: MobileIsRegisteredTipsDialog? = null
    /**
     * Extra right-hand offset for error tips. It is added to the width of the arrow icon or the
     * show-password button, so the tip clears those icons.
     */
    private val tipOffset: Int = SystemUtils.dip2px(23f)
    private var keyboardState = 2
    /**
     * Built by LoginHandler to repeat the last request with a trailing true argument. finishLogin
     * hands it to the cooling dialog as its positive action, and that dialog's negative action
     * clears it.
     */
    private var pendingAction: Runnable? = null

    /**
     * Once the user types into the password field, any error icon and tip on it are cleared.
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val text = getPasswordInput()
            if (text != null) {
                if (s.length > 0 && text.isShowTipIcon()) {
                    text.setShowTipIcon(false)
                    dismissTip()
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Mirrors the password watcher for the phone field and also tracks the saved-token state and
     * the arrow.
     */
    private val phoneWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val text = getPhoneInput()
            if (text != null) {
                if (s.length > 0 && text.isShowTipIcon()) {
                    text.setShowTipIcon(false)
                    dismissTip()
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // s is the text before the edit, so the flag reflects the previous contents, not the
            // new ones.
            passwordWarning = !TextUtils.isEmpty(LoginHelper.getInstance().getUserTokenByName(s.toString()))
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The arrow depends only on the adapter count, and updateAccountArrow does nothing in
            // phone mode.
            updateAccountArrow()
            val envInfo = LoginHelper.getInstance().getLoginInfo()
            lastLoginInfo = envInfo.title
        }
    }

    /**
     * Register success triggers a token login for the account just created. The finish and success
     * actions close the host activity. Any other registered action falls through every branch.
     */
    private val loginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (RegBaseFragment.ACTION_REGISTER_SUCCESS == action) {
                val userId = UserCenter.userData.userid
                val token = UserCenter.userData.getToken()
                // pendingAvatarUpdate makes the coming onLoginSuccess take the avatar branch.
                loginInProgress = true
                pendingAvatarUpdate = true
                val userLogin = UserLogin(loginSourceType)
                userLogin.setFragment(this@PwdLoginFragment)
                userLogin.setResultHandler(loginCallback)
                userLogin.setSkipSwitchReset(fromThirdLogin)
                val openSetOrBindPhone = intent.getBooleanExtra("OPEN_SETORBIND_PHONE_ACTIVITY", false)
                // source is forwarded only when it is non-empty and the intent did not set
                // OPEN_SETORBIND_PHONE_ACTIVITY.
                if (!TextUtils.isEmpty(source) && !openSetOrBindPhone) {
                    userLogin.setLoginSource(source)
                }
                if (loginInProgress) {
                    // Logs in with the username, id and token that UserCenter holds for the new
                    // account. The id is turned into a string by concatenation.
                    userLogin.loginByToken(false, 2, UserCenter.userData.getUsername(), "" + userId, token, context)
                }
                // Locks the button and both inputs until resetLoginButtonFor2 runs.
                setLoggingInStateFor2()
            } else if ("com.zaltatro.android.action.finish_login" == action) {
                activity!!.finish()
            } else if ("com.zaltatro.android.user_login_success" == action) {
                activity!!.finish()
            }
        }
    }

    /**
     * 输入错误次数超上限后弹出图形验证码对话框
     *
     * @param imageCodeEntity
     */
    private fun showImageCodeDialog(imageCodeEntity: CaptchaProtocol.CaptchaResult?) {
        // The soft keyboard is hidden first so it does not cover the dialog.
        hideSoftInput()
        val dialog = imageCodeDialog
        // If the dialog is already showing, only its code is reloaded, and the imageCodeEntity
        // passed in is not used.
        if (dialog != null && dialog.isShowing) {
            refreshImageCodeDialog()
            return
        }
        imageCodeDialog = ImageCodeDialog(activity, imageCodeEntity)
        // Neither a button click nor a touch outside closes the dialog, so the user can retry a
        // wrong code in place.
        imageCodeDialog!!.setDismissOnClickView(false)
        imageCodeDialog!!.setCanceledOnTouchOutside(false)
        imageCodeDialog!!.setOnDialogClickListener(object : OnPopDialogClickListener {
            override fun onNegativeClick() {
                imageCodeDialog!!.dismiss()
            }

            override fun onOptionClick(optionRow: OptionRow) {
            }

            override fun onPositiveClick() {
                // Nothing happens until checkInput passes. doLogin2 then runs the whole flow
                // again, and LoginHandler takes buildResult from this dialog while it is still
                // showing and isCodeReady.
                if (!imageCodeDialog!!.checkInput()) {
                    return
                }
                showKGProgressDialog(R.string.loading_tips)
                doLogin2()
            }
        })
        imageCodeDialog!!.show()
    }

    private fun setLoggingInStateFor2() {
        // resetLoginButtonFor2 reverses every change made here.
        loginBtn?.setText("登录中...")
        loginBtn?.isEnabled = false
        getPhoneInput()?.isEnabled = false
        getPasswordInput()?.isEnabled = false
    }

    private fun showImageCodeTip(tips: String) {
        imageCodeDialog?.showError(tips)
    }

    /**
     * Returns false only when there is no network, after a toast. A failed checkNetMode just
     * dismisses the progress dialog and still returns true.
     */
    private fun checkNetworkAvailable(): Boolean {
        if (!SystemUtils.isNetworkConnected(context)) {
            dismissProgressDialog()
            ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network))
            return false
        }
        if (!CommonEnvManager.checkNetMode()) {
            dismissProgressDialog()
        }
        return true
    }

    private fun reportLoginClick() {
        EasyTraceReporter.reportDefault(WidgetTraceTask(Function2Part1.PWD_LOGIN_START).setAbsSvar3(loginSourceType))
    }

    /**
     * 验证手机是否填写正确
     *
     * @param containNull 输入为空时是否也提示
     * @return
     */
    private fun isPhoneNumInvalid(containNull: Boolean): Boolean {
        // Returns true for exactly 11 digits (for example 13800001111) or, when containNull is
        // false, for an empty field. Any other text, or empty text with containNull true, shows
        // the tip and returns false.
        if (!TextUtils.isEmpty(getPhoneInput()!!.text)) {
            if (getPhoneInput()!!.text.length == 11 && isDigits(getPhoneInput()!!.text)) {
                return true
            }
            getPhoneInput()!!.setShowTipIcon(true)
            // When the arrow icon is visible, the tip is moved past it.
            val width = if (getPhoneInput()!!.isShowArrowIcon()) getPhoneInput()!!.arrowIcon.width else 0
            showErrorTipWithOffset(getPhoneInput(), "请输入有效手机号码", width + tipOffset)
            return false
        }
        if (containNull) {
            getPhoneInput()!!.setShowTipIcon(true)
            val width = if (getPhoneInput()!!.isShowArrowIcon()) getPhoneInput()!!.arrowIcon.width else 0
            showErrorTipWithOffset(getPhoneInput(), "请输入有效手机号码", width + tipOffset)
            return false
        }
        return true
    }

    /**
     * 更新用户列表的布局高度
     */
    private fun updateUserListLayout() {
        // More than one account sets a fixed height of one row, or two rows when
        // getScreenOrientation returns 0. One row is the edit height plus 3 px, so a 44 px edit
        // with 3 accounts at orientation 0 gives (44+3)*2 = 94. Zero accounts hides the list.
        // Exactly one keeps the current visibility and wraps content.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (userNamesAdapter!!.count > 1) {
            if (SystemUtils.getScreenOrientation(activity) == 0) {
                params.height =
                    (resources.getDimensionPixelSize(R.dimen.kg_login_edit_height) + 3) * 2
            } else {
                params.height = resources.getDimensionPixelSize(R.dimen.kg_login_edit_height) + 3
            }
            userListLayout!!.visibility = View.VISIBLE
        } else if (userNamesAdapter!!.count == 0) {
            userListLayout!!.visibility = View.GONE
        }
        userListLayout!!.layoutParams = params
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    private fun hideInputMethod(view: View) {
        // Uses the view's application window token, so any view in the window works.
        val im = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }

    /**
     * 隐藏图形验证码对话框
     */
    private fun dismissImageCodeDialog() {
        if (imageCodeDialog != null && imageCodeDialog!!.isShowing) {
            imageCodeDialog!!.dismiss()
        }
    }

    /**
     * 隐藏用户列表布局
     */
    private fun hideUserList() {
        // Phone mode has no account list, so nothing changes there.
        if (isPhoneLoginMode()) return
        val arrow = getPhoneInput()?.arrowIcon
        arrow?.setImageResource(R.drawable.kg_ic_login_names_down)
        userListLayout!!.visibility = View.GONE
        updateAccountArrow()
    }

    /**
     * 显示验证码获取窗口
     *
     * @param errorCode
     */
    private fun showVerifyCode(errorCode: String) {
        // A fresh delegate is created for each verify-code error and stored after its request
        // starts. The outcome arrives as a VerifyCodeEvent in onEvent, which calls doLogin2 again.
        // LoginHandler then copies the delegate's verify info into the request and releases it.
        val delegate = VeridyCodeDelegate("LoginCheckCode", errorCode)
        delegate.setListener(object : VeridyCodeDelegate.VerifyCodeListener {
            override fun onVerifyFailed(errorType: Int) {
                ToastUtil.showToast(attachedContext, "网络异常，请稍后重试")
                hideLoading()
            }

            // An image captcha is needed, so the dialog takes over from the progress indicator.
            override fun onImageVerifyRequired(imageCodeEntity: CaptchaProtocol.CaptchaResult) {
                showImageCodeDialog(imageCodeEntity)
                hideLoading()
            }

            // Opens the verify script page, tagged with the cloud login fragment's class name.
            override fun onTokenReceived(jsUrl: String) {
                SsaFuncUtils.openWebPage(activity, jsUrl, CloudLoginFragment.LOGIN_FRAGMENT_CLASS_NAME)
            }
        })
        showKGProgressDialog(R.string.loading_tips)
        delegate.requestVerifyCode(activity)
        verifyCodeDelegate = delegate
    }

    private fun loginWithPartner(partnerId: Int, openId: String?, accessToken: String?) {
        // endTime closes the interval started at a bind click. The login is retried with the
        // current inputs plus the partner credentials wrapped in an Item.
        endTime = SystemClock.elapsedRealtime()
        loginWithCredentials(
            getPhoneInput()!!.text,
            getPasswordInput()!!.text,
            Item(partnerId, openId, accessToken)
        )
    }

    private fun initLoginCallbacks() {
        // Both the receiver and the callback must exist before any login. LoginHandler
        // dereferences loginCallback with !!, so this method has to run before a login message is
        // handled.
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.user_login_success")
        filter.addAction("com.zaltatro.android.user_login_love")
        filter.addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS)
        filter.addAction(RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS)
        filter.addAction("com.zaltatro.android.action.finish_login")
        filter.addAction("com.zaltatro.android.user_login_success")
        BroadcastUtils.registerReceiver(loginReceiver, filter)
        val mainLooper = context!!.mainLooper
        // Bound to the main looper, so handleMessage and the presenter call run on the UI thread.
        loginHandler = LoginHandler(mainLooper)
        flexoWebEvent = WebEventAdapter(activity)
        loginCallback = object : UserLoginResultHandler() {
            // Shows the refresh bar so the user can resend the same credentials.
            override fun notifyCallbackFinished(loadInfo: LoadInfo2?) {
                hideLoading()
                dismissImageCodeDialog()
                refreshBar?.visibility = View.VISIBLE
            }

            // Failures are routed by errorCode. Paths that exit through return@handled leave the
            // captcha dialog open; all the others dismiss it. Every path then re-enables the
            // button and inputs and finishes loadInfo.
            override fun finishLogin(loginResult: UserData?, loadInfo: LoadInfo2?) {
                hideLoading()
                run handled@{
                    // A valid result, or a failure with a null or empty errorCode, skips all
                    // routing and just dismisses the captcha dialog and resets the UI.
                    if (loginResult == null || !loginResult.isValid()) {
                        val errorCode = this.errorCode
                        if (errorCode != null && "" != errorCode) {
                            // For 34180 with a verify URL, and only while isKgJumpUrl is false, a
                            // security-verify web page opens. Otherwise 34180 falls into the later
                            // branches.
                            if (loginResult != null && !TextUtils.isEmpty(loginResult.getVerifyUrl()) && "34180" == errorCode
                                && !LoginConfig.isKgJumpUrl()
                            ) {
                                AccountWebUtils.openAccountWeb(
                                    this@PwdLoginFragment.context, "乐听安全验证",
                                    loginResult.getVerifyUrl(), loginWithH5Checker
                                )
                                loadInfo?.markFailed()
                            } else if ("invalid username." != errorCode && "30703" != errorCode) {
                                // 20017 and 20018 skip to the else near the end, which shows the
                                // password-expired tip.
                                if ("20017" != errorCode && "20018" != errorCode) {
                                    // 30702 marks and focuses the password field with a
                                    // wrong-password tip. loadInfo is not marked failed here.
                                    if ("30702" == errorCode) {
                                        val text = getPasswordInput()
                                        if (text != null) {
                                            text.setShowTipIcon(true)
                                            text.editText.requestFocus()
                                            pwdErrorTip = "密码输入错误，请重新输入"
                                            showInputTip(text, pwdErrorTip)
                                        }
                                    } else {
                                        // 30709 and 30791 start the verify-code flow and leave
                                        // through return@handled, so the captcha dialog is not
                                        // dismissed.
                                        if ("30709" == errorCode || "30791" == errorCode) {
                                            showVerifyCode(errorCode)
                                            loadInfo?.markFailed()
                                            return@handled
                                        }
                                        // 20020 and 20021 open or refresh the captcha dialog with
                                        // a matching error tip. They also leave early, so the
                                        // dialog stays up for the next try.
                                        if ("20020" == errorCode || "20021" == errorCode) {
                                            showImageCodeDialog(null)
                                            if ("20020" == errorCode) {
                                                verifyCodeErrorRes = R.string.kg_reg_verify_code_invalid
                                            } else if ("20021" == errorCode) {
                                                verifyCodeErrorRes = R.string.kg_reg_verify_code_error
                                            }
                                            val tips = this@PwdLoginFragment.context!!.resources
                                                .getString(verifyCodeErrorRes)
                                            showImageCodeTip(tips)
                                            return@handled
                                        }
                                        // 30768 and 34216 are handled by the else-if below. They
                                        // open second verification when the result carries a
                                        // mobile number, and show a parameter-error toast
                                        // otherwise.
                                        if ("30768" != errorCode && "34216" != errorCode) {
                                            if ("34351" == errorCode) {
                                                // The recover dialog is told which kind of account
                                                // failed, based on the mode.
                                                val dialog = AccountRecoverDialog(hostActivity)
                                                dialog.accountType = if (!isPhoneLoginMode()) "other" else "mobile"
                                                dialog.askShow()
                                            } else if ("34373" == errorCode) {
                                                val dialog = AccountCancelCoolingDialog(hostActivity)
                                                dialog.setStatisticVar(if (isPhoneLoginMode()) "手机" else "其他")
                                                // pendingAction is the request LoginHandler built.
                                                // Confirming the cooling dialog resends it with the
                                                // trailing flag, and declining drops it.
                                                dialog.setPositiveCallback(pendingAction)
                                                dialog.setNegativeCallback { pendingAction = null }
                                                dialog.askShow()
                                            } else if ("34175" == errorCode) {
                                                // The second-verify activity gets the current phone
                                                // text, the guide flag, from_type 2, an account-mode
                                                // flag and all of this fragment's arguments.
                                                // arguments must be non-null here.
                                                val intent: Intent = KGIntent(activity, LoginSecondVerifyActivity::class.java)
                                                intent.putExtra("login_suc_can_jump_h5", loginWithH5Checker)
                                                val text = getPhoneInput()
                                                intent.putExtra("mobile", text?.text)
                                                intent.putExtra("from_guide", fromGuide)
                                                intent.putExtra("from_type", 2)
                                                if (!isPhoneLoginMode()) {
                                                    intent.putExtra("from_account_login", true)
                                                }
                                                intent.putExtras(arguments!!)
                                                activity!!.startActivity(intent)
                                                loadInfo?.markFailed()
                                                // pendingFlag and the parent's setLoginInProgress
                                                // are set together here, as on every path that
                                                // leaves this screen for another step.
                                                pendingFlag = true
                                                if (parentFragment != null && parentFragment is PhoneLoginFragment) {
                                                    (parentFragment as PhoneLoginFragment).setLoginInProgress(true)
                                                }
                                            } else if ("30798" == errorCode) {
                                                // The mobile field carries the bind-type JSON that
                                                // handleBindTypes reads.
                                                if (loginResult != null) {
                                                    val errorData = loginResult.getMobile()
                                                    if (errorData != null) {
                                                        handleBindTypes(errorData)
                                                    }
                                                }
                                                loadInfo?.markFailed()
                                            } else if ("30710" == errorCode) {
                                                // Here the mobile field holds the JSON with the
                                                // user's picture, nickname and username for the
                                                // registered-account dialog.
                                                if (loginResult != null) {
                                                    val errorData = loginResult.getMobile()
                                                    if (errorData != null) {
                                                        showMobileRegisteredDialog(errorData)
                                                    }
                                                }
                                                loadInfo?.markFailed()
                                            } else if ("20028" == errorCode) {
                                                loadInfo?.markFailed()
                                                ToastUtil.showFailToast(activity, message)
                                            } else if ("34123" == errorCode) {
                                                loadInfo?.markFailed()
                                            } else if ("34369" == errorCode) {
                                                showAccountFrozenDialog()
                                                loadInfo?.markFailed()
                                            } else {
                                                // An empty message gets a generic network text. A
                                                // message longer than 25 characters goes into a
                                                // dialog, and a shorter one becomes a toast through
                                                // loadInfo if present, or through ToastUtil. A
                                                // 30-character message therefore shows a dialog.
                                                if (ErrorMessageUtil.isEmpty(message)) {
                                                    message = "网络异常，请稍后重试"
                                                }
                                                if (message.length > 25) {
                                                    (MessageDialog.Builder(activity).setTitle("提示").setMessage(message)
                                                        .setPositiveHint("知道了").setButtonMode(1).build() as MessageDialog).show()
                                                } else if (loadInfo != null) {
                                                    loadInfo.showFailureToast(message)
                                                } else {
                                                    ToastUtil.showFailToast(activity, message)
                                                }
                                            }
                                        } else if (loginResult != null && !TextUtils.isEmpty(loginResult.getMobile())) {
                                            val intent: Intent = KGIntent(activity, LoginSecondVerifyActivity::class.java)
                                            intent.putExtra("login_suc_can_jump_h5", loginWithH5Checker)
                                            intent.putExtra("mobile", loginResult.getMobile())
                                            intent.putExtra("from_guide", fromGuide)
                                            if (!isPhoneLoginMode()) {
                                                intent.putExtra("from_account_login", true)
                                            }
                                            intent.putExtras(arguments!!)
                                            activity!!.startActivity(intent)
                                            loadInfo?.markFailed()
                                            pendingFlag = true
                                            if (parentFragment != null && parentFragment is PhoneLoginFragment) {
                                                (parentFragment as PhoneLoginFragment).setLoginInProgress(true)
                                            }
                                        } else if (loadInfo != null) {
                                            loadInfo.showFailureToast("接口参数异常")
                                        } else {
                                            ToastUtil.showToast(attachedContext, "接口参数异常")
                                        }
                                    }
                                } else {
                                    val text = getPasswordInput()
                                    if (text != null) {
                                        text.setShowTipIcon(true)
                                        text.editText.requestFocus()
                                        pwdErrorTip = "密码失效，请重新登录"
                                        showInputTip(text, pwdErrorTip)
                                    }
                                }
                            } else {
                                // The tip uses the same offset rule as the other phone tips: arrow
                                // width plus tipOffset when the arrow is visible.
                                val text = getPhoneInput()
                                if (text != null) {
                                    text.setShowTipIcon(true)
                                    text.editText.requestFocus()
                                    val tip = AppState.getContext().resources
                                        .getString(R.string.kg_love_login_no_user)
                                    phoneErrorTip = tip
                                    if (text.isShowArrowIcon()) {
                                        showErrorTipWithOffset(text, phoneErrorTip, text.arrowIcon.width + tipOffset)
                                    } else {
                                        showErrorTipWithOffset(text, phoneErrorTip, tipOffset)
                                    }
                                }
                            }
                        }
                    }
                    dismissImageCodeDialog()
                }
                resetLoginButtonFor2()
                loadInfo?.finishAndRun(null)
            }

            override fun handleLoginSuccess(userData: UserData?, loginType: Int) {
                super.handleLoginSuccess(userData, loginType)
                // Counts as success only with a non-zero user id and a non-empty username and
                // token. Anything else is passed to finishLogin(null, null).
                if (userData != null && userData.userid != 0L && !TextUtils.isEmpty(userData.getUsername())
                    && !TextUtils.isEmpty(userData.getToken())
                ) {
                    // Records which password mode succeeded under the previous-login-type
                    // preference.
                    DefaultPrefs.getInstance().setPreviousLoginType(if (isPhoneLoginMode()) "PHONE_PWD2" else "ACCOUND_PWD")
                    // loginType 1 with extraInfo set counts as a bind login. isSpecial picks the
                    // WeChat trace code, and anything else the QQ code.
                    if (loginType == 1 && getExtraInfo() != null) {
                        val code = if (getExtraInfo()!!.isSpecial()) {
                            EasyTraceCodes.WECHAT_BIND_LOGIN_SUCCESS
                        } else {
                            EasyTraceCodes.QQ_BIND_LOGIN_SUCCESS
                        }
                        EasyTraceReporter.reportDefault(KeywordTask(activity, code))
                    }
                    if (loginType == 1) {
                        EasyTraceReporter.reportDefault(WidgetTraceTask(TraceKeys.LOGIN_SUCCESS).setAbsSvar3(loginSourceType))
                    }
                    onLoginSuccess(userData)
                    return
                }
                finishLogin(null, null)
            }
        }
    }

    private fun initUserList() {
        // The adapter wraps loginUserNames itself. readAccountArgs replaces that list, so this
        // method must run again after it, as onActivityCreated and onActivityResult do.
        userListView = findViewById(R.id.login_user_listview) as ListView
        userNamesAdapter = NewLoginUserNamesListAdapter(context, loginUserNames)
        val listView = userListView
        if (listView != null) {
            listView.setSelection(0)
            // Applies overscroll mode 2 to the list.
            ViewCompat.setOverScrollMode(listView, 2)
            listView.setOnItemClickListener { _, _, position, _ ->
                EasyTraceReporter.report(KeywordTask(activity, EasyTraceCodes.LOGIN_USER_LIST_CLICK))
                // A tapped account fills the username and then the password. The password is the
                // stored password when the insert-accounts setting is on, otherwise the stored
                // token, decoded with pwdKey.
                val item = userNamesAdapter?.getItem(position) ?: ""
                getPhoneInput()?.setText(item)
                val password = decodeText(
                    if (SharedPreferencesForeProcess.isEnableInsertLoginAccounts()) {
                        LoginHelper.getInstance().getUserPassword(item)
                    } else {
                        LoginHelper.getInstance().getUserTokenByName(item)
                    },
                    pwdKey
                )
                getPasswordInput()?.setText(password)
                accountSelected = true
                loginInProgress = true
                // A click is simulated on the password field's arrow icon before the list is
                // closed.
                getPasswordInput()?.arrowIcon?.performClick()
                hideUserList()
            }
        }
        val adapter = userNamesAdapter
        if (adapter != null) {
            adapter.setClearListener { position ->
                if (position < loginUserNames.size) {
                    val name = loginUserNames[position]
                    // The "" + prefix turns the possibly null text into a string for the
                    // comparison.
                    if (name == "" + getPhoneInput()?.text) {
                        getPhoneInput()?.setText("")
                        getPasswordInput()?.setText("")
                    }
                    LoginHelper.getInstance().removeUser(adapter.getItem(position))
                    adapter.removeItem(position)
                    updateAccountArrow()
                    updateUserListLayout()
                }
            }
            userListView?.adapter = adapter
        }
        updateAccountArrow()
        updateUserListLayout()
        // The list always starts hidden, even when updateUserListLayout just made it visible.
        userListLayout!!.visibility = View.GONE
    }

    private fun readAccountArgs(bundle: Bundle?) {
        // Replaces the account list with LoginHelper's list, then optionally puts first_account at
        // index 0.
        val list = LoginHelper.getInstance().getLoginUserList()
        loginUserNames = list
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("first_account"))) {
            val firstAccount = bundle.getString("first_account", "")
            if (bundle.getBoolean("from_bind_view")) {
                firstAccountType = LoginHelper.getInstance().getLoginType(firstAccount)
            }
            // With [a, b, c] and first_account c, the list becomes [c, a, b] and fillLastAccount
            // fills the fields. An unknown name d gives [d, a, b, c] with no fill.
            if (!TextUtils.isEmpty(firstAccount) && firstAccountType == 0) {
                if (loginUserNames.contains(firstAccount)) {
                    loginUserNames.remove(firstAccount)
                    loginUserNames.add(0, firstAccount!!)
                    fillLastAccount()
                } else {
                    loginUserNames.add(0, firstAccount!!)
                }
            }
        }
    }

    /**
     * 重置登录按钮文字和状态等
     */
    private fun resetLoginButtonFor2() {
        // Undoes setLoggingInStateFor2 and hides the refresh bar.
        loginBtn?.setText(R.string.love_login_btn_login)
        refreshBar?.visibility = View.GONE
        loginBtn?.isEnabled = true
        getPhoneInput()?.isEnabled = true
        getPasswordInput()?.isEnabled = true
    }

    private fun loginWithCredentials(username: String, password: String, extraEntity: Item?) {
        extraInfo = extraEntity
        // Only when the password equals this exact literal is the token stored for the username
        // looked up and, if non-empty, sent in place of the typed text.
        val savedPassword = if (password == "111111111111111") {
            LoginHelper.getInstance().getUserTokenByName(username)
        } else {
            null
        }
        var loginPassword = password
        if (!TextUtils.isEmpty(savedPassword)) {
            loginPassword = savedPassword!!
        }
        // Drops any queued request that is not yet handled, so only the latest credentials are
        // sent.
        loginHandler?.removeMessages(1)
        // LoginHandler reads the fields back under this mapping: title holds the password, name
        // the username and detail the extra entity.
        val entity = Section()
        entity.setTitle(loginPassword)
        entity.setName(username)
        entity.setDetail(extraEntity)
        loginHandler?.obtainMessage(1, entity)?.sendToTarget()
        setLoggingInStateFor2()
    }

    private fun initData() {
        // Nothing is read without arguments, including the two activity-intent flags. onNewBundle
        // calls this method again.
        if (arguments != null) {
            fromGuide = arguments!!.getBoolean("from_guide", false)
            fromThirdLogin = arguments!!.getBoolean(CloudLoginFragment.FROM_VIP_FRAGMENT_KEY, false)
            fromFirst = arguments!!.getBoolean("from_first", false)
            source = arguments!!.getString("source", "")
            loginSourceType = arguments!!.getString("login_source_type", "")
            fromFlexoWeb = activity!!.intent.getBooleanExtra("from_flexoweb_key", false)
            goToModifyPassword = activity!!.intent.getBooleanExtra("go_to_modify_password", false)
            fromPage = arguments!!.getInt(PageArgs.fromPageKey, 0)
            loginWithH5Checker = arguments!!.getBoolean("login_with_h5_checker", false)
        }
    }

    // 开始登录
    private fun doLogin2() {
        // With no network the method stops at a toast.
        if (!checkNetworkAvailable()) return
        // If the agreement is not accepted, a confirm dialog opens and returns. On confirm it
        // calls doLogin2 again, so every check repeats.
        if (!isAgreeChecked()) {
            hideSoftInput()
            if (FeatureGate.isEnabled) {
                showCopyrightConfirm(object : RegBaseFragment.OnCopyrightConfirmCallback, RegBaseFragment.CopyrightCallback {
                    override fun onConfirm() {
                        doLogin2()
                        // 点击同意
                        EasyTraceReporter.reportDefault(
                            WidgetTraceTask(TraceEvents.AGREEMENT_DIALOG_CLICK).setFt("点击同意")
                        )
                    }

                    override fun onDismiss() {
                        EasyTraceReporter.reportDefault(
                            WidgetTraceTask(TraceEvents.AGREEMENT_DIALOG_CLICK).setFt("取消")
                        )
                    }

                    override fun onShow() {
                        EasyTraceReporter.reportDefault(WidgetTraceTask(TraceEvents.AGREEMENT_DIALOG_SHOW))
                    }

                    override fun onCancel() {
                        EasyTraceReporter.reportDefault(
                            WidgetTraceTask(TraceEvents.AGREEMENT_DIALOG_CLICK).setFt("点击不同意")
                        )
                    }
                })
            } else {
                confirmCopyright { doLogin2() }
            }
            return
        }

        val phone = getPhoneInput()!!.text
        val pwd = getPasswordInput()!!.text

        // This block runs only when a field is empty. An empty phone stops first. The phone-format
        // check runs only on this path, so only while the password is empty. An empty password
        // stops last.
        if (phone.length <= 0 || pwd.length <= 0) {
            if (phone.length == 0) {
                getPhoneInput()?.setShowTipIcon(true)
                getPhoneInput()?.editText?.requestFocus()
                phoneErrorTip = if (isPhoneLoginMode()) {
                    "手机号不能为空"
                } else {
                    "用户名不能为空"
                }
                val text = getPhoneInput()
                if (text != null) {
                    if (text.isShowArrowIcon()) {
                        showErrorTipWithOffset(getPhoneInput(), phoneErrorTip, text.arrowIcon.width + tipOffset)
                    } else {
                        showErrorTipWithOffset(getPhoneInput(), phoneErrorTip, tipOffset)
                    }
                }
                return
            }

            if (isPhoneLoginMode() && !isPhoneNumInvalid(true)) {
                return
            }

            if (pwd.length == 0) {
                getPasswordInput()?.setShowTipIcon(true)
                getPasswordInput()?.editText?.requestFocus()
                pwdErrorTip = "密码不能为空"
                showInputTip(getPasswordInput(), pwdErrorTip)
                return
            }
        }

        EasyTraceReporter.report(
            KeywordTask(activity, EasyTraceCodes.PWD_LOGIN_CLICK).setAbsSvar3(loginSourceType)
        )
        reportLoginClick()
        // Both the IME and the soft keyboard are dismissed before the request is queued.
        hideInputMethod(loginBtn!!)
        hideSoftInput()
        loginWithCredentials(phone, pwd, null)
        // The stored login error count is reset when each request is sent.
        CommonSettingPrefs.getInstance().setLoginErrorCount(0)
        pendingFlag = true
        if (parentFragment != null && parentFragment is PhoneLoginFragment) {
            (parentFragment as PhoneLoginFragment).setLoginInProgress(true)
        }
    }

    private fun onLoginSuccess(userData: UserData?) {
        if (!TextUtils.isEmpty(UserCenter.avatarPath)) {
            // avatarUpdateFailed is true when the result is null or its success flag is false.
            val uploadResult = UserAccountLoader.getUserAccount(UserCenter.avatarPath)
            avatarUpdateFailed = uploadResult == null || !uploadResult.success
        }
        if (userData != null) {
            val username = userData.getUsername()
            // The web-page report is skipped for usernames with the kgopen prefix and when the
            // fragment has no activity.
            if (!username.startsWith("kgopen") && activity != null) {
                if (activity!!.intent != null && fromFlexoWeb) {
                    if (DebugLog.isDebug) {
                        DebugLog.debug("LoginDev", "内嵌页登录成功")
                    }
                    flexoWebEvent?.reportEvent3(activity!!.intent.getStringExtra("title_from_flexoweb_key"))
                }
            }
        }
        if (goToModifyPassword) {
            startActivity(KGIntent(activity, SetPasswordActivity::class.java))
        }

        // needJump is true only when the user data has a non-empty verify URL and isKgJumpUrl is
        // false.
        val needJump = !TextUtils.isEmpty(if (userData == null) "" else userData.getVerifyUrl()) && !LoginConfig.isKgJumpUrl()
        if (Logger2.isEnabled()) {
            var sink: LogSink? = null
            // The line is written only when some sink accepts level 4.
            for (candidate in Logger2.sinks) {
                if (candidate.isLoggable(4)) {
                    sink = candidate
                    break
                }
            }
            if (sink != null) {
                Logger2.info(
                    "RegBaseFragment",
                    "modipwd:" + goToModifyPassword + ",jumpUrl:" + userData?.getVerifyUrl() + ". "
                            + (!goToModifyPassword && !needJump)
                )
            }
        }
        // The phone and WeChat binding check runs only when no password change or verify jump is
        // pending.
        if (!goToModifyPassword && !needJump) {
            AccountBindingChecker.checkPhoneAndWeChatBound(activity, false)
        }
        dismissImageCodeDialog()
        hideLoading()
        // Activities opened with from_net_list get result code 20.
        if (activity!!.intent.getBooleanExtra("from_net_list", false)) {
            activity!!.setResult(20)
        }
        // Sends finish_login. This fragment's receiver also listens for it and finishes the host
        // activity.
        val loginSuccess = KGIntent("com.zaltatro.android.action.finish_login").putExtra("result_login", true)
        BroadcastUtils.sendBroadcast(loginSuccess)
        if (arguments != null) {
            if (arguments!!.getBoolean("go_to_vip")) {
                BroadcastUtils.sendBroadcast(KGIntent("action_go_to_vip"))
            }
            val goToPriribex = arguments!!.getBoolean("go_to_priribex", false)
            val groupId = arguments!!.getInt("groupid", 0)
            val entryId = arguments!!.getString("priribex_entryid", "")
            val songId = arguments!!.getLong("songId", 0L)
            // The group is entered only when "go_to_priribex" is set and groupid is positive.
            if (goToPriribex && groupId > 0) {
                EventBus.getDefault().post(PriribexEnterEvent(groupId, songId, entryId, false))
            }
        }
        // Normal logins get a success toast unless the source is excluded. The register path shows
        // only the avatar failure toast, if any.
        if (!pendingAvatarUpdate) {
            if (LanleLixInterceptUtils.isNotLanleLixLoginSource(loginSourceType)) {
                ToastUtil.showResultToast(attachedContext, true, "登录成功")
            }
        } else {
            pendingAvatarUpdate = false
            UserCenter.avatarPath = null
            if (avatarUpdateFailed) {
                ToastUtil.showToast(attachedContext, getString(R.string.update_avatar_failed))
                avatarUpdateFailed = false
            }
            Observable.create<Any> { EventBus.getDefault().post(IdLabel(1)) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(500L, TimeUnit.MILLISECONDS)
        }
        // fromFirst posts an empty PageArgs.
        if (fromFirst) {
            EventBus.getDefault().post(PageArgs())
        }
        if (fromPage > 0) {
            EventBus.getDefault().post(PageArgs(fromPage))
        }
        // The host activity is finished after every broadcast and event has been sent.
        activity!!.finish()
    }

    /**
     * 刷新图形验证码
     */
    private fun refreshImageCodeDialog() {
        // Only reloads when the dialog exists.
        imageCodeDialog?.loadCode()
    }

    /**
     * 释放验证码验证代理类所有资源
     */
    private fun releaseVerifyCodeDelegate() {
        // reset is called before the field is cleared, so a later login cannot pick up the old
        // verify info.
        val delegate = verifyCodeDelegate
        if (delegate != null) {
            delegate.reset()
            verifyCodeDelegate = null
        }
    }

    private fun showAccountFrozenDialog() {
        // The dialog cannot be cancelled by the back key or an outside touch, and its click
        // listener does nothing itself.
        val tipsDialog = MessageDialog(context)
        tipsDialog.setButtonMode(1)
        tipsDialog.setMessage("如需继续使用，具体路径如下：其他登录方式(账号密码密保)>找回账号；侧边栏>帮助与反馈>找回账号")
        tipsDialog.setTitleVisible(true)
        tipsDialog.setTitle("账号已被冻结")
        tipsDialog.setCanceledOnTouchOutside(false)
        tipsDialog.setCancelable(false)
        tipsDialog.setPositiveHint("确认")
        tipsDialog.setOnDialogClickListener(object : OnPopDialogClickListener {
            override fun onNegativeClick() {
            }

            override fun onOptionClick(optionRow: OptionRow) {
            }

            override fun onPositiveClick() {
            }
        })
        tipsDialog.show()
    }

    /**
     * 更新账户列表框的右侧箭头
     */
    private fun updateAccountArrow() {
        // In account mode the arrow shows while the adapter has at least one account. Before
        // initUserList the adapter is null and nothing changes.
        if (!isPhoneLoginMode()) {
            val adapter = userNamesAdapter
            if (adapter != null) {
                getPhoneInput()?.setShowArrowIcon(adapter.count > 0)
            }
        }
    }

    private fun onBindPhoneClick(dialog: Dialog, view: View?) {
        // Closes the bind dialog and opens the phone-binding web flow.
        dialog.dismiss()
        SetOrBindPhoneActivity.startH5(context)
        EasyTraceReporter.report(KeywordTask(activity, EasyTraceCodes.FORCE_BIND_PHONE_CLICK))
    }

    private fun onWechatBindClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
        // Clearing extraInfo and starting the timer prepare for a partner login that reaches
        // showLoginError and then loginWithPartner.
        extraInfo = null
        startTime = SystemClock.elapsedRealtime()
        val handler = WeChatAuthHandler(this)
        handler.cancelWeChatLogin()
        wechatBindTask = handler
        EasyTraceReporter.report(KeywordTask(activity, EasyTraceCodes.FORCE_BIND_WECHAT_CLICK))
        pendingFlag = true
        if (parentFragment != null && parentFragment is PhoneLoginFragment) {
            (parentFragment as PhoneLoginFragment).setLoginInProgress(true)
        }
    }

    private fun onQqBindClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
        extraInfo = null
        startTime = SystemClock.elapsedRealtime()
        val handler = QqAuthHandler(this)
        // The host is cast to the activity for the current mode so it passes result code 2 to the
        // QQ handler. A host of any other type makes the cast throw.
        if (isPhoneLoginMode()) {
            (activity as PhoneLoginActivity).setOnActivityResult(2, handler)
        } else {
            (activity as AccountPwdLoginActivity).setOnActivityResult(2, handler)
        }
        handler.startLogin()
        qqBindTask = handler
        EasyTraceReporter.report(KeywordTask(activity, EasyTraceCodes.FORCE_BIND_QQ_CLICK))
        pendingFlag = true
        if (parentFragment != null && parentFragment is PhoneLoginFragment) {
            (parentFragment as PhoneLoginFragment).setLoginInProgress(true)
        }
    }

    private fun fillLastAccount() {
        // Uses the first saved account, or nothing when the list is empty. The password is filled
        // only while the insert-accounts setting is on.
        val account = if (loginUserNames.size > 0) loginUserNames[0] else ""
        if (!TextUtils.isEmpty(account) && getPhoneInput() != null && getPasswordInput() != null) {
            getPhoneInput()!!.setText(account)
            getPhoneInput()!!.setSelection(account.length)
            if (SharedPreferencesForeProcess.isEnableInsertLoginAccounts()) {
                val password = decodeText(LoginHelper.getInstance().getUserPassword(account), pwdKey)
                getPasswordInput()!!.setText(password)
            }
        }
        if (CommonSettingPrefs.getInstance().isRememberAccount()) {
            savedFirstAccount = account
        }
    }

    fun showInputTip(view: View?, text: String?) {
        val pwdShowBtn = checkPasswordImg
        // When the show-password button is visible the tip is shifted by its width. For a 60 px
        // button the offset is 60 + tipOffset.
        val width = if (pwdShowBtn != null && pwdShowBtn.visibility == View.VISIBLE) {
            checkPasswordImg!!.width
        } else {
            0
        }
        showErrorTipWithOffset(view, text, width + tipOffset)
    }

    /**
     * Reads pic, kgnickname and kgusername from the JSON. A parse error leaves all three null. Any
     * earlier dialog is dismissed first.
     */
    @SuppressLint("WrongConstant")
    fun showMobileRegisteredDialog(errorData: String) {
        var avatar: String? = null
        var nickName: String? = null
        var userName: String? = null
        if (!TextUtils.isEmpty(errorData)) {
            try {
                val json = JSONObject(errorData)
                avatar = json.optString("pic")
                nickName = json.optString("kgnickname")
                userName = json.optString("kgusername")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val oldDialog = registeredTipsDialog
        if (oldDialog != null && oldDialog.isShowing) {
            oldDialog.dismiss()
        }
        registeredTipsDialog = null
        val info = MobileIsRegisteredTipsDialog.UserInfo2()
        info.userName = userName
        info.nickname = nickName
        info.avatarUrl = avatar
        val extra = extraInfo
        // Without third-party credentials only a toast is shown.
        if (extra == null) {
            ToastUtil.showToast(attachedContext, "QQ/微信已绑定到其他乐听账号，请解绑或更换QQ/微信后进行重试")
            return
        }
        // isSpecial selects dialog type 6, anything else type 7.
        val type = if (extra.isSpecial()) 6 else 7
        registeredTipsDialog = MobileIsRegisteredTipsDialog(activity, info, type)
        // Confirming logs in with the third-party credentials as extraInfo holds them at click
        // time, plus the bind timestamps.
        registeredTipsDialog!!.setMobileIsRegisteredListener {
            val userLogin = UserLogin(loginSourceType)
            userLogin.setFragment(this)
            userLogin.setNeedReportJump(fromGuide)
            userLogin.setResultHandler(loginCallback)
            userLogin.setSkipSwitchReset(fromThirdLogin)
            if (!TextUtils.isEmpty(source)) {
                userLogin.setLoginSource(source)
            }
            userLogin.loginThirdParty(
                false, extraInfo!!.getTitle(), extraInfo!!.getCode(), extraInfo!!.getUrl(),
                AppState.getContext(), startTime, endTime
            )
        }
        registeredTipsDialog?.show()
    }

    override fun showLoginError(partnerid: Int, openId: String?, accessToken: String?) {
        // The partner login runs on the UI thread.
        activity!!.runOnUiThread { loginWithPartner(partnerid, openId, accessToken) }
    }

    open fun forgotPassword() {
        // Offline mode shows the offline dialog instead of opening the reset page.
        if (!SystemUtils.isNetworkConnected(context)) {
            ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network))
            return
        }
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showOfflineModeDialog(context)
            return
        }
        AccountWebUtils.openAccountWeb(
            context, "忘记密码",
            "https://h5.music.example/apps/reset-pwd/dist/index.html?from=login", false
        )
        StatisticsDispatcher.dispatchAsync(LoginStatisticsTask(activity, 4))
        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.FORGET_PASSWORD_CLICK).setSvar1("0"))
        pendingFlag = true
        if (parentFragment != null && parentFragment is PhoneLoginFragment) {
            (parentFragment as PhoneLoginFragment).setLoginInProgress(true)
        }
    }

    fun getLoginButton(): Button? {
        return loginBtn
    }

    /**
     * All access to phoneInput, including setting it, goes through these open accessors.
     */
    open fun getPhoneInput(): KGInputEditText? {
        return phoneInput
    }

    open fun getPhoneInputId(): Int {
        return phoneInputId
    }

    open fun getPasswordInput(): KGInputEditText? {
        return passwordInput
    }

    fun getExtraInfo(): Item? {
        return extraInfo
    }

    fun getVerifyCodeDelegate(): VeridyCodeDelegate? {
        return verifyCodeDelegate
    }

    override fun onUserInfo(infoEntity: Song2?) {
    }

    override fun onLoginSuccess(authInfoEntity: ShareCard?) {
    }

    override fun getAttachActivity(): FragmentActivity {
        return activity!!
    }

    /**
     * mKeyboardUtil is lateinit, so calling this before initView throws.
     */
    override fun getKeyboardUtil(): KeyboardUtil? {
        return mKeyboardUtil
    }

    open fun isPhoneLoginMode(): Boolean {
        return phoneLoginMode
    }

    /**
     * Runs from onViewCreated. The fragment's root view must be a LinearLayout, because the cast
     * feeds the custom keyboard that handles all password entry.
     */
    @SuppressLint("ClickableViewAccessibility")
    open fun initView(rootView: View) {
        mKeyboardUtil = KeyboardUtil(context, view as LinearLayout?, rootView.findViewById<ScrollView>(R.id.scroll_view))
        mKeyboardUtil.setPwdKey(pwdKey)
        userListLayout = rootView.findViewById<LinearLayout>(R.id.login_userlist_layout)
        dividerView = findViewById(R.id.kg_login_text_divider)
        // The phone field is found by the overridable id.
        val phone = rootView.findViewById<KGInputEditText>(getPhoneInputId())
        mKeyboardUtil.setEditTexts(phone.editText)
        phone.addTextWatcher(phoneWatcher)
        // The listener does nothing while the fragment is hidden. On focus it shows the tip again
        // if the icon is on. In phone mode it checks the format without flagging an empty field.
        phone.setOnFocusChangedListener { _, hasFocus ->
            if (!isHidden) {
                if (hasFocus) {
                    val current = getPhoneInput()
                    if (current != null && current.isShowTipIcon()) {
                        showErrorTipWithOffset(
                            getPhoneInput(), "请输入有效的账号",
                            (if (phone.isShowArrowIcon()) phone.arrowIcon.width else 0) + tipOffset
                        )
                    }
                }
                if (isPhoneLoginMode()) {
                    isPhoneNumInvalid(false)
                }
            }
        }
        // Only editor actions 5 and 6 move focus to the password field. Any other action is left
        // to the system.
        phone.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != 5 && actionId != 6) {
                false
            } else {
                getPasswordInput()?.editText?.requestFocus()
                true
            }
        }
        // The arrow toggles the account list after hiding the soft keyboard.
        phone.arrowIcon.setOnClickListener { v ->
            v.requestFocus()
            hideSoftInput()
            val layout = userListLayout
            if (layout != null && layout.visibility == View.VISIBLE) {
                hideUserList()
            } else {
                showUserList()
            }
        }
        if (isPhoneLoginMode()) {
            phone.editText?.inputType = InputType.TYPE_CLASS_PHONE
        }
        setPhoneInput(phone)
        val password = rootView.findViewById<KGInputEditText>(R.id.edit_password)
        password.addTextWatcher(passwordWatcher)
        // Autofill and the selection menu are turned off, so input reaches the field only through
        // the custom keyboard.
        password.editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        ViewUtils.disableSelectionMenu(password.editText)
        // Touching the password field closes the account list when the arrow is shown, then passes
        // the touch to the keyboard listener.
        password.editText.setOnTouchListener(object : KeyboardTouchListener(mKeyboardUtil, 6, -1, null) {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val current = getPhoneInput()
                if (current != null && current.isShowArrowIcon()) {
                    hideUserList()
                }
                return super.onTouch(v, event)
            }
        })
        // The custom keyboard opens on click only when it has no current target field.
        password.editText.setOnClickListener {
            val util = mKeyboardUtil
            if (util != null && util.getCurrentEditText() == null) {
                mKeyboardUtil.showKeyboard(password.editText, 6, -1)
            }
        }
        // On focus the password tip is shown again, the list and soft keyboard are hidden, and the
        // custom keyboard opens. On blur the custom keyboard and its layout are hidden and reset.
        password.setOnFocusChangedListener { _, hasFocus ->
            if (!isHidden) {
                if (hasFocus && password.isShowTipIcon()) {
                    showInputTip(password, pwdErrorTip)
                }
                if (hasFocus) {
                    hideUserList()
                    hostActivity.hideSoftInput()
                    mKeyboardUtil?.showKeyboard(password.editText, 6, -1)
                    // FLAG_SECURE
                    context!!.window.addFlags(8192)
                } else {
                    val util = mKeyboardUtil
                    if (util != null) {
                        util.hideKeyboard()
                        mKeyboardUtil.hideKeyboardLayout()
                        mKeyboardUtil.resetLayout()
                    }
                    context!!.window.clearFlags(8192)
                }
            }
        }
        setPasswordInput(password)
        val button = rootView.findViewById<Button>(R.id.btn_login)
        button.setOnClickListener(this)
        loginBtn = button
        // The toggle shares the input, keyboard and key, so showing the password uses the same
        // decoding.
        val pwdShowBtn = rootView.findViewById<CheckPasswordImageView>(R.id.kg_pwd_show)
        pwdShowBtn.setInputEditText(getPasswordInput())
        pwdShowBtn.setKeyboardUtil(mKeyboardUtil)
        pwdShowBtn.setPwdKey(pwdKey)
        checkPasswordImg = pwdShowBtn
        val bar = rootView.findViewById<LinearLayout>(R.id.refresh_bar)
        bar.setOnClickListener(this)
        bar.visibility = View.GONE
        refreshBar = bar
        rootView.findViewById<Button>(R.id.btn_forget_pwd).setOnClickListener(this)
        if (isPhoneLoginMode()) {
            rootView.findViewById<TextView>(R.id.text_password).text = resources.getText(R.string.str_password_2)
        }
        val scrollView = rootView.findViewById<ScrollView>(R.id.scroll_view)
        // Returning false lets the scroll view still handle the touch after the keyboard is
        // hidden.
        scrollView.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                hideSoftInput()
            }
            false
        }
        val areaCodeLayout: View? = rootView.findViewById(R.id.area_code_layout)
        areaCodeLayout?.visibility = View.GONE
        if (!FeatureGate.isEnabled) {
            val copyrightLayout = findViewById(R.id.kg_login_copyright_layout)
            val copyrightOffset = SystemUtils.dip2px(30f)
            var copyrightBottomMargin = 0
            if (copyrightLayout.layoutParams is ViewGroup.MarginLayoutParams) {
                copyrightBottomMargin = (copyrightLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            }
            mKeyboardUtil.setOnKeyboardStateListener { state, _ ->
                if (keyboardState != state) {
                    if (copyrightLayout.layoutParams is ViewGroup.MarginLayoutParams) {
                        keyboardState = state
                        val params = copyrightLayout.layoutParams as ViewGroup.MarginLayoutParams
                        if (state != 1) {
                            if (state == 2) {
                                params.bottomMargin = copyrightBottomMargin
                            }
                        } else {
                            params.bottomMargin = copyrightBottomMargin - copyrightOffset
                        }
                    }
                }
            }
            var lastVisibleBottom = 0
            var scrollHeight = 0
            ViewTreeObserverRegister().register(rootView, ViewTreeObserver.OnGlobalLayoutListener {
                // In state 1 the scroll view goes back to the saved height and weight 1.
                if (keyboardState == 1) {
                    if (scrollView.layoutParams is LinearLayout.LayoutParams) {
                        val params = scrollView.layoutParams as LinearLayout.LayoutParams
                        params.height = scrollHeight
                        params.weight = 1.0f
                        scrollView.layoutParams = params
                    }
                    return@OnGlobalLayoutListener
                }
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                // The first pass, and any change equal to the navigation bar height, only record a
                // new baseline. Other changes shrink the scroll view.
                if (lastVisibleBottom != 0
                    && Math.abs(lastVisibleBottom - rect.bottom) != SystemUtils.getNavigationBarHeight(context)
                ) {
                    // With a baseline bottom of 2000, a new bottom of 1200, an offset of 90 and a
                    // saved height of 1500, the new height is 1500 - 710 = 790. It is applied only
                    // while above 260 dp.
                    var keyboardHeight = lastVisibleBottom - rect.bottom
                    if (keyboardHeight > copyrightOffset) {
                        keyboardHeight -= copyrightOffset
                    }
                    if (scrollView.layoutParams is LinearLayout.LayoutParams) {
                        val params = scrollView.layoutParams as LinearLayout.LayoutParams
                        val newHeight = scrollHeight - keyboardHeight
                        if (params.height != newHeight && newHeight > SystemUtils.dip2px(260f)) {
                            params.height = newHeight
                            params.weight = if (keyboardHeight != 0) 0.0f else 1.0f
                            scrollView.layoutParams = params
                        }
                    }
                    return@OnGlobalLayoutListener
                }
                // The baseline is updated only on the first pass or on a change equal to the
                // navigation bar height.
                lastVisibleBottom = rect.bottom
                scrollHeight = scrollView.height
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The callbacks come first so loginHandler and loginCallback exist. The account list is
        // read before the adapter is built around it.
        initLoginCallbacks()
        readAccountArgs(arguments)
        initUserList()
        updateAccountArrow()
        if (!isPhoneLoginMode()) {
            fillLastAccount()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a successful result for request 1001 the list is rebuilt from the returned extras.
        // data must be non-null here.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            readAccountArgs(data!!.extras)
            initUserList()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Any exception from registering is swallowed.
        try {
            EventBus.getDefault().register(this)
        } catch (ignore: Exception) {
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_forget_pwd -> {
                forgotPassword()
            }
            R.id.btn_login -> {
                doLogin2()
                EasyTraceReporter.reportDefault(WidgetTraceTask(TraceEvents.LOGIN_BUTTON_CLICK).setFt("点击登录"))
            }
            // The refresh bar resends the current inputs directly, skipping the agreement and
            // empty-field checks in doLogin2.
            R.id.refresh_bar -> {
                if (!SystemUtils.isNetworkConnected(context)) {
                    ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network))
                    return
                }
                if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showOfflineModeDialog(activity)
                    return
                }
                setLoggingInStateFor2()
                val phone = getPhoneInput()!!.text
                val pwd = getPasswordInput()!!.text
                loginWithCredentials(phone, pwd, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        // The presenter is built with this fragment as its view. presenter itself is assigned only
        // in setPresenter.
        PhonePwdLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pwd_login, container, false)
    }

    override fun onDestroy() {
        // Unregisters the receiver and cancels pending verify and login work before releasing the
        // presenter.
        BroadcastUtils.unregisterReceiver(loginReceiver)
        imageCodeDialog?.dismiss()
        imageCodeDialog?.dismiss()
        verifyCodeDelegate?.cancel()
        loginCallback?.cancelSubscriptions()
        hideSoftInput()
        presenter.release()
        super.onDestroy()
    }

    override fun onDetach() {
        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    fun onEvent(verifyCode: VerifyCodeEvent) {
        // Only type 1 events count. Action 1 copies the payload's first string into the delegate's
        // label and reruns doLogin2, but only while a delegate exists. Actions 2 and 4 are only
        // logged in debug builds.
        if (verifyCode.type == 1) {
            val result = verifyCode.action
            if (1 == result) {
                val delegate = verifyCodeDelegate
                if (delegate != null) {
                    delegate.getVerifyInfo().label = (verifyCode.payload as StringPair).first
                    doLogin2()
                }
            } else if (3 == result) {
                ToastUtil.showToast(attachedContext, "网络异常，请稍后重试")
            } else if (2 == result) {
                if (DebugLog.isDebug) {
                    DebugLog.info("verify-log", "用户主动取消")
                }
            } else if (4 == result && DebugLog.isDebug) {
                DebugLog.info("verify-log", "验证码url为空")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val handled: Boolean
        // The first back press closes the custom keyboard, when it is showing, and consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            val util = mKeyboardUtil
            if (util.isKeyboardShowing) {
                util.hideKeyboard()
                mKeyboardUtil.hideKeyboardLayout()
                mKeyboardUtil.resetLayout()
                handled = true
            } else {
                handled = super.onKeyDown(keyCode, event)
            }
        } else {
            handled = super.onKeyDown(keyCode, event)
        }
        return handled
    }

    override fun onNewBundle(arguments: Bundle?) {
        // Reloads the argument-based flags for a new bundle. The account list is not rebuilt.
        super.onNewBundle(arguments)
        initData()
    }

    override fun onResume() {
        super.onResume()
        val password = getPasswordInput()
        if (password != null) {
            password.hasFocus()
            // Resuming always closes the custom keyboard.
            mKeyboardUtil?.hideKeyboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        if (FeatureGate.isEnabled) {
            EasyTraceReporter.reportSimple(TraceEvents.PWD_LOGIN_PAGE_SHOW)
        }
        if (!FeatureGate.isEnabled) {
            updateCopyrightVisibility()
        }
    }

    open fun setPhoneInput(text: KGInputEditText?) {
        phoneInput = text
    }

    override fun setPresenter(presenter: PhoneLoginContract.IPwdLoginPresenter?) {
        // Any other presenter type is ignored, which leaves the lateinit field unassigned.
        if (presenter is PhonePwdLoginPresenter) {
            this.presenter = presenter
        }
    }

    open fun setPasswordInput(text: KGInputEditText?) {
        passwordInput = text
    }

    /**
     * Counts mobile, wechat and qq entries in bind_type. A repeated type is counted twice. A JSON
     * parse error leaves every flag false.
     */
    fun handleBindTypes(errorData: String) {
        var hasBindPhone = false
        var hasBindWeChat = false
        var hasBindQq = false
        var count = 0
        if (!TextUtils.isEmpty(errorData)) {
            try {
                val bindTypes = JSONObject(errorData).optJSONArray("bind_type")
                for (i in 0 until bindTypes.length()) {
                    val type = bindTypes.optString(i)
                    if ("mobile" == type) {
                        count++
                        hasBindPhone = true
                    } else if ("wechat" == type) {
                        count++
                        hasBindWeChat = true
                    } else if ("qq" == type) {
                        count++
                        hasBindQq = true
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val bindPhoneListener = OnDialogClickListener { dialog, view -> onBindPhoneClick(dialog, view) }
        val wechatBindListener = OnDialogClickListener { dialog, view -> onWechatBindClick(dialog, view) }
        val qqBindListener = OnDialogClickListener { dialog, view -> onQqBindClick(dialog, view) }
        // 没有任何绑定方式时默认展示绑定手机
        var showBindPhone = true
        if (hasBindPhone || hasBindQq || hasBindWeChat) {
            showBindPhone = hasBindPhone
        }
        val bindTip = BindTipsText.build(showBindPhone, hasBindWeChat, hasBindQq, count)
        // Each option gets a listener only when it is offered. A null listener leaves that choice
        // out.
        val bindDialog = BindMobileTipsDialog(
            activity, bindTip,
            if (showBindPhone) bindPhoneListener else null,
            if (hasBindWeChat) wechatBindListener else null,
            if (hasBindQq) qqBindListener else null
        )
        bindDialog.setStatisticsTask(KeywordTask(activity, EasyTraceCodes.FORCE_BIND_DIALOG_SHOW))
        bindDialog.askShowWillBeBlock()
    }

    /**
     * 显示用户列表布局
     */
    open fun showUserList() {
        // Phone mode has no list. Otherwise the list is shown with the up arrow, any tip is
        // cleared, and the height is recomputed.
        if (isPhoneLoginMode()) return
        val arrow = getPhoneInput()?.arrowIcon
        arrow?.setImageResource(R.drawable.kg_ic_login_names_up)
        userListLayout!!.visibility = View.VISIBLE
        updateAccountArrow()
        dismissTip()
        updateUserListLayout()
    }

    companion object {}

    /**
     * An inner class, so it reads the fragment's delegate, captcha dialog and presenter when each
     * message is handled.
     */
    inner class LoginHandler(looper: Looper?) : SafeHandler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val entity = msg.obj as Section
                var verifyResult = TextRecord()
                // A successful verify-code result wins and is consumed once. Otherwise a showing,
                // ready captcha dialog supplies the result. Otherwise an empty TextRecord is sent.
                run filled@{
                    if (getVerifyCodeDelegate() != null) {
                        val delegate = getVerifyCodeDelegate()!!
                        if (delegate.isResultOk()) {
                            verifyResult.key = getVerifyCodeDelegate()!!.getVerifyInfo().key
                            verifyResult.value = getVerifyCodeDelegate()!!.getVerifyInfo().value
                            verifyResult.label = getVerifyCodeDelegate()!!.getVerifyInfo().label
                            releaseVerifyCodeDelegate()
                            return@filled
                        }
                    }
                    if (imageCodeDialog != null) {
                        if (imageCodeDialog!!.isShowing && imageCodeDialog!!.isCodeReady()) {
                            verifyResult = imageCodeDialog!!.buildResult()
                        }
                    }
                }
                // The same request, with a trailing true and the button locked again, is kept for
                // the cooling dialog to resend.
                pendingAction = Runnable {
                    setLoggingInStateFor2()
                    presenter.requestLogin(
                        activity!!,
                        entity.getName(),
                        entity.getTitle(),
                        verifyResult,
                        entity.getDetail(),
                        loginCallback!!,
                        this@PwdLoginFragment,
                        loginSourceType,
                        fromThirdLogin,
                        fromGuide,
                        isPhoneLoginMode(),
                        source,
                        true
                    )
                }
                // The result returns through loginCallback to finishLogin or handleLoginSuccess.
                presenter.requestLogin(
                    activity!!,
                    entity.getName(),
                    entity.getTitle(),
                    verifyResult,
                    entity.getDetail(),
                    loginCallback!!,
                    this@PwdLoginFragment,
                    loginSourceType,
                    fromThirdLogin,
                    fromGuide,
                    isPhoneLoginMode(),
                    source
                )
            }
        }
    }
}
