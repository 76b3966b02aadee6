/*
 * Runs phone-number sign-in with an SMS verification code. onCreate reads the arguments and builds
 * the presenter, initView binds the views, and onActivityCreated builds the account-selection
 * listener and the loginCallback result handler. initView must run before the input-handling
 * methods, and onActivityCreated before the login methods, because both groups use !! on what
 * those steps set. The send-code button starts a countdown and asks the presenter for a code, and
 * the reply arrives in showLoadInfo. The login button goes through submitLogin to either
 * checkMessageCode (answered in onLoginResult) or onMsgLogin (answered through loginCallback), and
 * server error 34175 leads to an account-selection dialog.
 */
package com.zaltatro.common.useraccount.app.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.text.SpannableString
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.account3.ImageCodeDialog
import app.account3.LoginConfig
import app.account3.LoginStepReporter
import app.broadcast.BroadcastUtils
import app.context2.AppState
import app.feelimit.LanleLixInterceptUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import app.resources.LayoutIds
import app.resources.ViewIds
import app.stats.EasyTraceReporter
import account.NameplateData
import account.NameplateGroup
import account.Notice
import account.VerifyOutcome
import account.VerifyResponse
import com.zaltatro.common.R
import com.zaltatro.common.base.KGInputEditText
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.useraccount.AccountBindingChecker
import com.zaltatro.common.useraccount.app.AccountCancelCoolingDialog
import com.zaltatro.common.useraccount.app.AccountRecoverDialog
import com.zaltatro.common.useraccount.app.CloudLoginFragment
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment
import com.zaltatro.common.useraccount.app.PriribexEnterEvent
import com.zaltatro.common.useraccount.app.PageArgs
import com.zaltatro.common.useraccount.app.RegBaseFragment
import com.zaltatro.common.useraccount.app.RegByMobileCompleteActivity
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.useraccount.protocol.CheckMobileResult
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler
import com.zaltatro.common.useraccount.utils.CheckMobileBindInfoDelegate
import com.zaltatro.common.useraccount.widget.AccountSelectedDialog
import com.zaltatro.common.useraccount.widget.PhoneSelectDialog
import com.zaltatro.common.userinfo.msglogin.MsgLoginSetPasswordActivity
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewTreeObserverRegister
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import skincolor.SkinColorKey
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import login.event.MsgLoginEvent
import login.phone.PhoneMsgLoginPresenter
import login.presenter.FeatureGate
import login.presenter.LoginHelper2
import loadinfo.LoadInfo2
import loadinfo.LoadInfoReporter
import skin.custom.SkinManager

@PageInfoAnnotation(id = 824788819)
open class PhoneMsgLoginFragment : CommonBaseAccountFragment(), PhoneLoginContract.PhoneMsgLoginView, View.OnClickListener {
    /**
     * Set only by initView, so it is null before the view exists. Most methods use it with !!, so
     * they must not run earlier. When SwordSwitches.switches1 is non-null and SwordProxy reports
     * the call as supported, the getter returns the proxy's result instead of the field, as the
     * other proxied getters here do.
     */
    var phoneInput: KGInputEditText? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21285858235915L)
                if (result.isSupported) return result.result as KGInputEditText?
            }
            return field
        }
        private set

    /**
     * The verification-code field, set by initView. Its tip icon marks a code error, and typing in
     * it clears that icon again.
     */
    var codeInput: KGInputEditText? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21294448170509L)
                if (result.isSupported) return result.result as KGInputEditText?
            }
            return field
        }
        private set
    /**
     * Hidden by initView and again by enableInputs, and a click on it runs submitLogin like the
     * login button.
     */
    private var refreshBar: LinearLayout? = null

    /**
     * Bound to the view with id kg_btn_send_code. Its clicks run submitLogin, and enableInputs and
     * disableInputs toggle it while a request is in flight.
     */
    var loginButton: Button? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21303038105103L)
                if (result.isSupported) return result.result as Button?
            }
            return field
        }
        private set
    /**
     * Bound to the view with id btn_send_code. Its width is added to tipOffset whenever an error
     * tip is anchored to the code field, so the tip is shifted past the button.
     */
    private var sendCodeButton: Button? = null
    /**
     * Replaced by a new Timer on each startCountdown call. It is cancelled when the countdown
     * reaches its end and in onDestroy.
     */
    private var countdownTimer: Timer? = null
    /**
     * Read from the arguments by initData. fromGuide is forwarded to the presenter and to the
     * registration-complete screen. fromFirst makes a successful login post PageArgs on the
     * EventBus.
     */
    private var fromGuide = false
    private var fromFirst = false
    private var fromCloudLogin = false
    /**
     * Comes from the argument key_history_userid and defaults to 0. When it is non-zero,
     * checkMobileBindInfo logs in with the bound account whose subtitle equals this id as text,
     * instead of showing the selection dialog.
     */
    private var historyUserId: Long? = 0L

    /**
     * validatePhoneNumber applies the 11-digit rule only when this text equals "+86". The
     * surrounding area-code layout is hidden by initView, and the text is sent with each code
     * request and login.
     */
    var areaCodeText: TextView? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21328807909389L)
                if (result.isSupported) return result.result as TextView?
            }
            return field
        }
        private set
    /**
     * Holds the image check dialog opened on error 30709, so that later send-code replies can
     * dismiss it, reload its code or show an error in it.
     */
    private var smsCheckDialog: ImageCodeDialog? = null
    /**
     * The remaining seconds of the send-code lock. Each tick decrements it before it is displayed,
     * so the first value shown is 30. When a tick finds 1, it resets the value to 31 for the next
     * round.
     */
    private var countdownSeconds = 31
    /**
     * A 23 dp horizontal offset in pixels for error tips. Tips on the code field add the send-code
     * button width to it.
     */
    private val tipOffset = SystemUtils.dip2px(23f)
    /**
     * Records which path started the latest login: the button, the account selection or the
     * MsgLoginEvent. finishLogin reports it when error 34175 arrives.
     */
    private var loginTrigger: String? = ""
    /**
     * Backing value for the default isRegisterMode getter.
     */
    private var isRegisterFlag = false
    /**
     * Repeats the latest login request with the extra flag set to true. loginWithPassword and
     * loginWithSelectedAccount store it, the cooling dialog runs it on error 34373, and that
     * dialog's negative button clears it.
     */
    private var pendingAction: Runnable? = null

    /**
     * Filled from the argument login_source_type. It is attached to trace events as svar3 and
     * forwarded to the presenter and to the registration-complete screen.
     */
    var loginSourceType: String = ""
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21311628040201L)
                if (result.isSupported) return result.result as String
            }
            return field
        }
        private set

    /**
     * Filled from the argument "source" and forwarded to the presenter with every login request.
     */
    var source: String = ""
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21320217974795L)
                if (result.isSupported) return result.result as String
            }
            return field
        }
        private set
    /**
     * Set from each MsgLoginEvent. It stays empty until one arrives, and submitLogin and the 34182
     * retry reuse it.
     */
    private var password: String = ""
    /**
     * Assigned by onCreate through createPresenter, or by setPresenter only when the value is a
     * PhoneMsgLoginPresenter. Every use is guarded by a null check, so calls made before
     * assignment do nothing.
     */
    private var presenter: PhoneLoginContract.IPhoneMsgLoginPresenter? = null
    /**
     * Built in initListeners. The login methods pass it with !!, so they fail if they run before
     * onActivityCreated.
     */
    private var loginCallback: UserLoginResultHandler? = null
    private var accountSelectedDialog: AccountSelectedDialog? = null
    /**
     * Built in initListeners and shared by both account dialogs and by the automatic
     * history-account match in checkMobileBindInfo.
     */
    private var accSelectedListener: AccountSelectedDialog.AccSelectedListener? = null

    /**
     * Receives the one-per-second tick messages that the Timer thread posts, and updates the
     * send-code button on the handler's thread. Trace: counter 31 → the first tick shows 30 with
     * the button disabled. With the counter at 2 the tick shows 1. The next tick finds 1, so it
     * restores the button, re-enables it and cancels the timer.
     */
    @SuppressLint("HandlerLeak")
    val countdownHandler: Handler = object : SafeHandler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (countdownSeconds > 1) {
                countdownSeconds--
                sendCodeButton!!.isEnabled = false
                sendCodeButton!!.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT))
                val codeTipText = SpannableString("" + countdownSeconds + "")
                sendCodeButton!!.text = codeTipText
            } else if (countdownSeconds == 1) {
                countdownSeconds = 31
                sendCodeButton!!.text = ""
                sendCodeButton!!.isEnabled = true
                sendCodeButton!!.setTextColor(Color.BLACK)
                countdownTimer!!.cancel()
            }
        }
    }
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21436182093326L)
                if (result.isSupported) return result.result as Handler
            }
            return field
        }

    /**
     * True when the host activity's fragment manager holds a fragment tagged
     * InvitationCodeFragment. When it is true, finishLogin shows code errors 20020 and 20021 as a
     * toast instead of a tip on the code field.
     */
    private val isInvitationCodeShowing: Boolean
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21358872680972L)
                if (result.isSupported) return result.result as Boolean
            }
            val activity = activity
            val fragmentManager = activity?.supportFragmentManager
            val f =
                if (activity != null && fragmentManager != null) fragmentManager.findFragmentByTag("InvitationCodeFragment") else null
            return f != null
        }

    /**
     * Starts the countdown before the request, so the button locks even if the request fails. The
     * presenter's reply, carrying the LoadInfo built here, comes back through showLoadInfo.
     */
    private fun sendVerifyCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21487721701898L).isSupported) return
        startCountdown()
        val loadInfo = LoadInfoReporter.obtainFallbackSettings().setFragment(this).build()
        if (presenter != null) {
            presenter!!.requestLoadInfo(
                loadInfo,
                Notice(phoneInput!!.text, areaCodeText!!.text.toString())
            )
        }
    }

    /**
     * Open, and true by default. It chooses between the SMS-login and the other trace events, and
     * it gates the start and success reports.
     */
    open val isSmsLoginMode: Boolean
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21492016669195L)
                if (result.isSupported) return result.result as Boolean
            }
            return true
        }
    /**
     * Open. The default returns isRegisterFlag. It switches button labels, the 34175 toast, the
     * existing-account toast and whether the previous login type is stored.
     */
    open val isRegisterMode: Boolean
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21277268301321L)
                if (result.isSupported) return result.result as Boolean
            }
            return isRegisterFlag
        }

    /**
     * Checks run in order: an empty code shows error string 2, a code containing a non-digit shows
     * error string 1, and otherwise a progress dialog opens before submitVerifyCode runs. The
     * reply arrives in onLoginResult, which closes the dialog.
     */
    private fun verifyAndSubmitCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21414707256841L).isSupported) return
        if (TextUtils.isEmpty(codeInput!!.text)) {
            codeInput!!.setShowTipIcon(true)
            val text = attachedContext.getString(R.string.v8_kg_verdify_code_error_2)
            showErrorTipWithOffset(codeInput, text, tipOffset + sendCodeButton!!.width)
        } else if (!isDigits(codeInput!!.text)) {
            codeInput!!.setShowTipIcon(true)
            val text = attachedContext.getString(R.string.v8_kg_verdify_code_error_1)
            showErrorTipWithOffset(codeInput, text, tipOffset + sendCodeButton!!.width)
        } else {
            codeInput!!.setShowTipIcon(false)
            showProgressWithMessage(getString(R.string.register_verifycode))
            submitVerifyCode(phoneInput!!.text, codeInput!!.text)
        }
    }

    /**
     * Gates run in this order: agreement, phone, non-empty code, trace report, network. After
     * these it records the trigger and sends the request.
     */
    private fun submitLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21401822354446L).isSupported) return
        // When the agreement is unchecked, the method returns at once and the login resumes only
        // from a callback. With FeatureGate on, onConfirm reruns submitLogin. Otherwise
        // confirmCopyright runs retryLogin, which also reruns submitLogin.
        if (!isAgreeChecked()) {
            hideSoftInput()
            if (FeatureGate.isEnabled) {
                showCopyrightConfirm(object : RegBaseFragment.OnCopyrightConfirmCallback, RegBaseFragment.CopyrightCallback {
                    override fun onConfirm() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 22243635957258L).isSupported) return
                        submitLogin()
                        EasyTraceReporter.reportDefault(
                            ChannelTask(EasyTraceCodes.PRIVACY_DIALOG_CLICK).setFt("")
                        )
                    }

                    override fun onCancel() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 22256520859149L).isSupported) return
                        EasyTraceReporter.reportDefault(
                            ChannelTask(EasyTraceCodes.PRIVACY_DIALOG_CLICK).setFt("")
                        )
                    }

                    override fun onShow() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 22247930924555L).isSupported) return
                        EasyTraceReporter.reportDefault(ChannelTask(EasyTraceCodes.PRIVACY_DIALOG_SHOW))
                    }

                    override fun onDismiss() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 22252225891852L).isSupported) return
                        EasyTraceReporter.reportDefault(
                            ChannelTask(EasyTraceCodes.PRIVACY_DIALOG_CLICK).setFt("")
                        )
                    }
                })
            } else {
                confirmCopyright { retryLogin(this@PhoneMsgLoginFragment) }
            }
            return
        }
        // validatePhoneNumber(true) treats an empty phone as invalid. Because of short-circuiting,
        // the code is checked only after the phone passes, so one tip is shown at a time.
        if (!validatePhoneNumber(true) || !isCodeNotEmpty) {
            return
        }
        if (!isSmsLoginMode) {
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.PHONE_LOGIN_CLICK).setFt("")
            )
        } else {
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(
                    context,
                    EasyTraceEvent.PHONE_LOGIN_CLICK_LOGIN,
                    ""
                ).setAbsSvar3(loginSourceType)
            )
        }
        // Stops with a no-network toast before any start report is sent or the inputs are
        // disabled.
        if (!SystemUtils.isNetworkAvailable(context)) {
            ToastUtil.showFailToast(attachedContext, getString(R.string.kg_no_network))
            return
        }
        reportLoginEvent()
        loginTrigger = "onClickLogin"
        // The experimental path only checks the code through checkMessageCode. The other path logs
        // in through onMsgLogin with the password from the latest MsgLoginEvent, or an empty one.
        if (LoginConfig.isExperimentalLogin()) {
            verifyAndSubmitCode()
        } else {
            loginWithPassword(password)
        }
    }

    /**
     * Disables the inputs on the UI thread and sets pendingFlag. It also stores a retry that makes
     * the same onMsgLogin call with true instead of false, and then sends the request. The results
     * come back through loginCallback.
     */
    private fun loginWithPassword(password: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(password, this, 21410412289544L).isSupported) return
        disableInputsAsync()
        pendingFlag = true
        pendingAction = Runnable { doLoginWithPassword(this, password) }
        if (presenter != null) {
            presenter!!.onMsgLogin(
                context!!, source, loginSourceType, this,
                fromGuide, loginCallback!!, phoneInput!!.text, codeInput!!.text, password, isRegisterMode, false, areaCodeText!!.text.toString()
            )
        }
    }

    /**
     * Runs when an account is chosen from the bound-account list. It needs the network and a
     * non-empty code, and userId is the chosen entry's subtitle. pendingFlag is set after the
     * request instead of before it.
     */
    private fun loginWithSelectedAccount(userId: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userId, this, 21376052550664L).isSupported) return
        if (!SystemUtils.checkNetworkAndMode(context, false, false, false, false)) return
        if (!isCodeNotEmpty) return
        loginTrigger = "onSelectedAccLogin"
        disableInputsAsync()
        pendingAction = Runnable { doLoginWithSelectedAccount(this, userId) }
        if (presenter != null) {
            presenter!!.selectedAccountLogin(
                context!!, userId,
                source, loginSourceType, this, fromGuide, loginCallback!!,
                phoneInput!!.text, codeInput!!.text
            )
        }
        pendingFlag = true
    }

    /**
     * Makes the image check dialog load its code again after a wrong entry. It does nothing if the
     * dialog was never opened.
     */
    private fun clearSmsCheckDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21453361963018L).isSupported) return
        if (smsCheckDialog != null) {
            smsCheckDialog!!.loadCode()
        }
    }

    /**
     * The first tick fires immediately, with delay 0, and then every 1000 ms on the Timer's own
     * thread. removeMessages(1) before each send keeps at most one pending tick in the handler.
     */
    private fun startCountdown() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21431887126029L).isSupported) return
        countdownTimer = Timer()
        countdownTimer!!.schedule(object : TimerTask() {
            public override fun run() {
                countdownHandler.removeMessages(1)
                countdownHandler.sendEmptyMessage(1)
            }
        }, 0, 1000)
    }

    /**
     * Sends the login-start event only in SMS mode, tagged with the page name and loginSourceType.
     */
    private fun reportLoginEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21423297191435L).isSupported) return
        if (isSmsLoginMode) {
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(context, EasyTraceEvent.PHONE_LOGIN_START).setSvar1("手机号登录页")
                    .setAbsSvar3(loginSourceType)
            )
        }
    }

    /**
     * Hides the keyboard first. Clicks on the dialog and touches outside it do not close it, so it
     * closes only through its negative button or through dismissSmsCheckDialog.
     * SmsCheckCodeDialogListener handles its buttons, and the field keeps the dialog for later
     * replies.
     */
    private fun showSmsCheckDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21444772028424L).isSupported) return
        hideSoftInput()
        val dialog = ImageCodeDialog(context)
        dialog.setCheckCodeScene("SmsCheckCode")
        dialog.setDismissOnClickView(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDialogClickListener(SmsCheckCodeDialogListener(dialog, this))
        dialog.show()
        this.smsCheckDialog = dialog
    }

    /**
     * Leaves every default in place when there are no arguments. historyUserId defaults to 0 when
     * key_history_userid is absent.
     */
    private fun initData() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21367462615566L).isSupported) return
        val bundle = this.arguments
        if (bundle != null) {
            fromGuide = bundle.getBoolean("from_guide", false)
            fromCloudLogin = bundle.getBoolean(CloudLoginFragment.FROM_VIP_FRAGMENT_KEY, false)
            fromFirst = bundle.getBoolean("from_first", false)
            this.source = bundle.getString("source", "")
            this.loginSourceType = bundle.getString("login_source_type", "")
            historyUserId = this.arguments?.getLong("key_history_userid", 0)
        }
    }

    /**
     * Reading this property has a side effect. When the code is empty, it marks the code field and
     * shows the "code cannot be empty" tip before returning false.
     */
    private val isCodeNotEmpty: Boolean
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 21393232419852L)
                if (result.isSupported) return result.result as Boolean
            }
            if (TextUtils.isEmpty(codeInput!!.text)) {
                codeInput!!.setShowTipIcon(true)
                showErrorTipWithOffset(codeInput, "验证码不能为空", tipOffset + sendCodeButton!!.width)
                return false
            }
            return true
        }

    /**
     * Each early exit closes the progress dialog that verifyAndSubmitCode opened. No connection
     * gives a toast, and offline mode gives its own dialog. Otherwise the presenter checks the
     * code and answers in onLoginResult.
     */
    private fun submitVerifyCode(phone: String, code: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                phone,
                code,
                this,
                21419002224138L
            ).isSupported
        ) return
        if (!NetworkUtils.isNetworkConnected(attachedContext)) {
            dismissProgressDialog()
            ToastUtil.showFailToast(attachedContext, getString(R.string.kg_no_network))
            return
        }
        if (NetworkUtils.isOfflineMode(attachedContext)) {
            dismissProgressDialog()
            SystemUtils.showOfflineModeDialog(attachedContext)
            return
        }
        if (presenter != null) {
            presenter!!.checkMessageCode(phone, code)
        }
    }

    /**
     * Closes the image check dialog only if one exists and is showing.
     */
    private fun dismissSmsCheckDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21457656930315L).isSupported) return
        val dialog = this.smsCheckDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Runs on login error 34175. It asks the presenter for the accounts bound to this phone and
     * code, and then offers them for selection or picks one automatically.
     */
    private fun checkMobileBindInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21388937452555L).isSupported) return
        if (presenter != null) {
            presenter!!.checkMobileBindInfo(
                phoneInput!!.text, codeInput!!.text,
                object : CheckMobileBindInfoDelegate.MobileBindInfoListener {
                    override fun onSuccess(entity: NameplateGroup) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                                entity,
                                this,
                                22106197001738L
                            ).isSupported
                        ) return
                        // A parse failure is reported with the error tag jsonException next to the
                        // entity's own code and message.
                        var err = ""
                        if (entity.parseError) {
                            err = "jsonException"
                        }
                        LoginStepReporter.reportLoginResult(
                            "", codeInput?.text,
                            entity.isAvailable, entity.errorCode.toString(), entity.errorMsg, err
                        )
                        LoginStepReporter.reportEntity(
                            codeInput?.text, entity
                        )
                        // When the entity is not available, the code field is marked with error
                        // string 1. The tip is drawn only if the send-code button is bound,
                        // because its width sets the offset.
                        if (!entity.isAvailable) {
                            if (codeInput != null) {
                                codeInput!!.setShowTipIcon(true)
                            }
                            val msg = attachedContext.getString(R.string.v8_kg_verdify_code_error_1)
                            if (sendCodeButton != null) {
                                showErrorTipWithOffset(
                                    codeInput,
                                    msg,
                                    tipOffset + sendCodeButton!!.width
                                )
                            }
                            LoginStepReporter.reportLoginStepWithSource(
                                "请求结束到展示账号选择页面之间的各个可能的代码运行位置", codeInput?.text,
                                msg
                            )
                        } else {
                            // When historyUserId is non-zero, the first entry whose subtitle
                            // equals its text goes straight to onSelect and the method returns.
                            // Example: historyUserId 12345 and an entry with subtitle "12345" run
                            // loginWithSelectedAccount("12345") without any dialog.
                            if (!entity.nameplates.isEmpty()) {
                                val accountSimpleEntities = entity.nameplates
                                if (historyUserId == null || historyUserId != 0L) {
                                    for (simpleEntity in accountSimpleEntities) {
                                        if (simpleEntity.subtitle == historyUserId.toString()) {
                                            accSelectedListener!!.onSelect(simpleEntity)
                                            LoginStepReporter.reportLoginStepWithSource(
                                                "请求结束到展示账号选择页面之间的各个可能的代码运行位置", codeInput?.text,
                                                "historyUserId==simpleEntity.userId 历史帐号和accountSimpleEntities列表匹配上"
                                            )
                                            return
                                        }
                                    }
                                }
                                // With no history match, FeatureGate chooses PhoneSelectDialog or
                                // AccountSelectedDialog. Both get the same list, listener, the
                                // value 4, and the phone and code texts. The dialog is kept so
                                // that onDestroy can dismiss it.
                                accountSelectedDialog =
                                    if (FeatureGate.isEnabled) PhoneSelectDialog(
                                        activity,
                                        accountSimpleEntities,
                                        accSelectedListener,
                                        4,
                                        phoneInput?.text,
                                        codeInput?.text
                                    ) else AccountSelectedDialog(
                                        activity, accountSimpleEntities,
                                        accSelectedListener,
                                        4,
                                        phoneInput?.text,
                                        codeInput?.text
                                    )
                                accountSelectedDialog?.show()
                                if (FeatureGate.isEnabled) {
                                    EasyTraceReporter.reportDefault(
                                        WidgetTraceTask(EasyTraceCodes.ACCOUNT_SELECT_DIALOG_SHOW)
                                    )
                                }
                                LoginStepReporter.reportLoginStepWithSource(
                                    "请求结束到展示账号选择页面之间的各个可能的代码运行位置", codeInput?.text,
                                    "展示账号选择页面"
                                )
                            } else {
                                ToastUtil.showFailToast(attachedContext, "")
                                LoginStepReporter.reportLoginStepWithSource(
                                    "请求结束到展示账号选择页面之间的各个可能的代码运行位置", codeInput?.text,
                                    ""
                                )
                            }
                        }
                    }

                    // A failed bind-info request shows a failure toast and reports an unavailable
                    // result with code "0" and the throwable's message.
                    override fun onError(throwable: Throwable) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                                throwable,
                                this,
                                22110491969035L
                            ).isSupported
                        ) return
                        ToastUtil.showFailToast(attachedContext, "")
                        LoginStepReporter.reportLoginResult(
                            "",
                            codeInput?.text,
                            false,
                            "0",
                            "",
                            throwable.message
                        )
                    }
                })
        }
    }

    /**
     * Called from onActivityCreated, after initView. Until it runs, loginCallback and
     * accSelectedListener are null.
     */
    private fun initListeners() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21363167648269L).isSupported) return
        accSelectedListener = object : AccountSelectedDialog.AccSelectedListener {
            // Uses the selected entry's subtitle as the user id for the login.
            override fun onSelect(entity: NameplateData) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                        entity,
                        this,
                        22329535304206L
                    ).isSupported
                ) return
                loginWithSelectedAccount(entity.subtitle)
            }

            public override fun onClose() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 22333830271503L)
                    if (result.isSupported) return
                }
            }
        }
        loginCallback = object : UserLoginResultHandler() {
            override fun getCurrentActivity(): Activity {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 22295175565326L)
                    if (result.isSupported) return result.result as Activity
                }
                // Uses !! on activity, so it throws if the callback asks after the fragment has
                // detached.
                return activity!!
            }

            override fun isRetryAllowed(): Boolean {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 22290880598029L)
                        if (result.isSupported) return result.result as Boolean
                    }
                    return false
                }

            // Re-enables the inputs after the base failure handling. handleLoginSuccess also
            // routes incomplete user data here.
            override fun onFailure(loginResult: UserData?, loadInfo: LoadInfo2?) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                        loginResult,
                        loadInfo,
                        this,
                        22286585630732L
                    ).isSupported
                ) return
                super.onFailure(loginResult, loadInfo)
                enableInputsAsync()
            }

            // Re-enables the inputs after the base class marks the callback as finished.
            override fun notifyCallbackFinished(loadInfo: LoadInfo2?) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                        loadInfo,
                        this,
                        22282290663435L
                    ).isSupported
                ) return
                super.notifyCallbackFinished(loadInfo)
                enableInputsAsync()
            }

            // Reports the login event and then handles the errorCode that the base class holds. In
            // every branch it re-enables the inputs and finishes the LoadInfo at the end.
            public override fun finishLogin(loginResult: UserData, loadInfo: LoadInfo2?) {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy2Arg(loginResult, loadInfo, this, 22273700728841L)
                    if (result.isSupported) return
                }
                StarlinkReporter.report(
                    StarlinkEvent.create("login").put("type", "message")
                        .put("is_auto_login", "0")
                        .put("", "0")
                        .put(
                            "reason",
                            loadInfo?.reportTag ?: ""
                        )
                )
                val code = this.errorCode
                if (code != null && "" != this.errorCode) {
                    // Code errors 20020 and 20021 clear the code field. The error then appears as
                    // a toast when the invitation-code fragment is showing, and otherwise as a tip
                    // on the code field.
                    if ("20020" == errorCode) {
                        if (codeInput != null) {
                            codeInput!!.text = ""
                        }
                        if (isInvitationCodeShowing) {
                            showToast("")
                        } else {
                            codeInput!!.setShowTipIcon(true)
                            showErrorTipWithOffset(codeInput, "", tipOffset)
                        }
                    } else if ("20021" == errorCode) {
                        if (codeInput != null) {
                            codeInput!!.text = ""
                        }
                        if (isInvitationCodeShowing) {
                            showToast("")
                        } else {
                            codeInput!!.setShowTipIcon(true)
                            showErrorTipWithOffset(codeInput, "", tipOffset)
                        }
                    } else if ("34175" == errorCode) {
                        if (!LoginConfig.isIgnoreKgErrorCode("34175")) {
                            if (isRegisterMode) {
                                ToastUtil.showShortToast("手机号已注册")
                            }
                            LoginStepReporter.reportLoginStepWithSource(
                                "收到登录接口返回34175时", codeInput?.text,
                                loginTrigger
                            )
                            checkMobileBindInfo()
                            loadInfo?.markSucceeded()
                        }
                    } else if ("34182" == errorCode) {
                        if (!LoginConfig.isIgnoreKgErrorCode("34182")) {
                            submitPhoneLogin(
                                phoneInput!!.text,
                                codeInput!!.text,
                                this@PhoneMsgLoginFragment.password
                            )
                            loadInfo?.markSucceeded()
                        }
                    } else if ("34351" == errorCode) {
                        if (!LoginConfig.isIgnoreKgErrorCode("34351")) {
                            val recoverDialog = AccountRecoverDialog(hostActivity)
                            recoverDialog.accountType = "mobile"
                            recoverDialog.askShow()
                        }
                    } else if ("34373" == errorCode) {
                        val coolingDialog = AccountCancelCoolingDialog(hostActivity)
                        coolingDialog.setStatisticVar("")
                        coolingDialog.setPositiveCallback(pendingAction)
                        coolingDialog.setNegativeCallback {
                            this@PhoneMsgLoginFragment.pendingAction = null
                        }
                        coolingDialog.askShow()
                    }
                }
                enableInputsAsync()
                if (loadInfo != null) {
                    loadInfo.finishAndRun(null)
                }
            }

            // The base class handles the success first. The remaining steps stop at onFailure when
            // the user id is 0 or the token or user name is empty.
            public override fun handleLoginSuccess(userData: UserData, loginType: Int) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                        userData,
                        loginType,
                        this,
                        22277995696138L
                    ).isSupported
                ) return
                super.handleLoginSuccess(userData, loginType)

                if (!isRegisterMode) {
                    val prefs = DefaultPrefs.getInstance()
                    // Outside register mode, the previous login type is stored as PHONE_PWD.
                    prefs.setPreviousLoginType("PHONE_PWD")
                }
                if ((userData.userid == 0L || TextUtils.isEmpty(userData.getToken()) || TextUtils.isEmpty(
                        userData.getUserName()
                    ))
                ) {
                    onFailure(null, null)
                } else {
                    // In register mode, a regState other than 1 shows a toast saying the account
                    // already exists and login continues.
                    if (isRegisterMode && 1 != userData.getRegState()) {
                        ToastUtil.showShortToast("该账号已存在，登录中...")
                    }
                    // For loginType 4 without a third-party id, it starts the WeChat binding check
                    // and sets pendingFlag.
                    if (loginType == 4 && TextUtils.isEmpty(userData.getThirdPartyId())) {
                        AccountBindingChecker.checkWeChatIsBound(activity, false)
                        pendingFlag = true
                    }
                    if (loginType == 4 && isSmsLoginMode) {
                        val task = WidgetTraceTask(
                            context, EasyTraceEvent.PHONE_LOGIN_SUCCESS,
                            "短信登录-登陆成功"
                        )
                        EasyTraceReporter.reportDefault(
                            task.setAbsSvar3(loginSourceType)
                        )
                    }
                    StarlinkReporter.report(
                        StarlinkEvent.create("login").put("type", "message")
                            .put("is_auto_login", "0")
                            .put("", "1")
                    )
                    // Callers that passed from_net_list receive activity result 20.
                    if (activity!!.intent.getBooleanExtra("from_net_list", false)) {
                        activity!!.setResult(20)
                    }
                    // Broadcasts the finish-login action with result_login true. The optional
                    // broadcast and event after it depend on the fragment arguments.
                    val login_cmd = Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true)
                    BroadcastUtils.sendBroadcast(login_cmd)
                    if (arguments != null) {
                        if (arguments!!.getBoolean("go_to_vip")) {
                            BroadcastUtils.sendBroadcast(Intent("action_go_to_vip"))
                        }
                        val isToPriribex = arguments!!.getBoolean("go_to_priribex", false)
                        val groupId = arguments!!.getInt("groupid", 0)
                        val enterId = arguments!!.getString("priribex_entryid", "")
                        val songId = arguments!!.getLong("songId", 0L)
                        // The enter event is posted only when go_to_priribex is true and groupid
                        // is positive. songId defaults to 0 and priribex_entryid to empty.
                        if (isToPriribex && groupId > 0) {
                            EventBus.getDefault().post(PriribexEnterEvent(groupId, songId, enterId, false))
                        }
                    }
                    if (LanleLixInterceptUtils.isNotLanleLixLoginSource(loginSourceType)) {
                        ToastUtil.showToastWithIcon(AppState.getContext(), true, "")
                    }
                    // fromFirst posts PageArgs before the fragment finishes.
                    if (fromFirst) {
                        EventBus.getDefault().post(PageArgs())
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Open so that subclasses can change the password retry. Results come back through
     * loginCallback.
     */
    open fun submitPhoneLogin(phone: String, code: String, password: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(
                phone,
                code,
                password,
                this,
                21384642485258L
            ).isSupported
        ) return
        if (presenter != null) {
            presenter!!.loginWithPassword(phone, code, password, loginCallback)
        }
    }

    /**
     * Handles the reply to checkMessageCode after closing the progress dialog. Status 1 opens the
     * set-password screen, and any other status or a null result marks the code field with error
     * string 1.
     */
    override fun onLoginResult(result: CheckMobileResult?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                result,
                this,
                21470541832206L
            ).isSupported
        ) return
        dismissProgressDialog()
        if (result != null && result.status == 1) {
            MsgLoginSetPasswordActivity.startActivity(context)
        } else {
            if (codeInput != null) {
                codeInput!!.setShowTipIcon(true)
            }
            val msg = attachedContext.getString(R.string.v8_kg_verdify_code_error_1)
            if (sendCodeButton != null) {
                showErrorTipWithOffset(codeInput, msg, tipOffset + sendCodeButton!!.width)
            }
        }
    }

    /**
     * Status 1 copies the phone, code, password and flags into this fragment's own arguments
     * bundle, or a new one if there are none, and opens the registration-complete screen with
     * them. It also marks a parent PhoneLoginFragment as having a login in progress.
     */
    override fun onPwdLoginResult(
        phone: String, code: String,
        password: String, result: CheckMobileResult?
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(
                phone, code, password, result,
                this, 21380347517961L
            ).isSupported
        ) return
        if (result != null && result.status == 1) {
            val intent = Intent()
            val arguments = this.arguments ?: Bundle()
            arguments.putString(RegBaseFragment.KEY_REG_MOBILE, phone)
            arguments.putString(RegBaseFragment.KEY_REG_BY_MOBILE_CODE, code)
            arguments.putString(RegBaseFragment.KEY_REG_PASSWORD, password)
            arguments.putBoolean(RegBaseFragment.KEY_FROM_SHORTMSG_LOGIN, true)
            arguments.putBoolean("from_guide", fromGuide)
            arguments.putString("login_source_type", loginSourceType)
            arguments.putBoolean("is_from_register", isRegisterMode)
            intent.setClass(activity!!, RegByMobileCompleteActivity::class.java)
            intent.putExtras(arguments)
            startActivity(intent)
            enableInputsAsync()
            pendingFlag = true
            val parentFragment = this.parentFragment
            if (parentFragment != null && (parentFragment is PhoneLoginFragment)) {
                parentFragment.setLoginInProgress(true)
            }
        } else {
            // On failure, a null result is treated as code 0 with an empty message. Codes 20020
            // and 20021 clear the code field and show an inline tip, and any other code shows a
            // toast and sets pendingFlag.
            enableInputsAsync()
            val errMsg = if ((result != null)) result.message else ""
            val errCode = if ((result != null)) result.errorCode else 0
            if (errCode == 20020 || errCode == 20021) {
                val tipText = VerifyResponse.resolveMessage(context, errCode, errMsg)
                if (codeInput != null) {
                    codeInput!!.text = ""
                    codeInput!!.setShowTipIcon(true)
                }
                showErrorTipWithOffset(codeInput, tipText, tipOffset + sendCodeButton!!.width)
            } else {
                val failureTip = VerifyResponse.resolveMessage(context, errCode, errMsg)
                ToastUtil.showFailToast(context, failureTip)
                pendingFlag = true
            }
        }
    }

    /**
     * Ignores any value that is not a PhoneMsgLoginPresenter, null included, so the current
     * presenter stays.
     */
    override fun setPresenter(presenter: PhoneLoginContract.IPhoneMsgLoginPresenter?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                presenter,
                this,
                21483426734601L
            ).isSupported
        ) return
        if (presenter is PhoneMsgLoginPresenter) {
            this.presenter = presenter
        }
    }

    /**
     * Handles the reply to a code request from sendVerifyCode or from the image check dialog.
     * Status 1 focuses the code field, closes the dialog if the check succeeded, and marks the
     * load as succeeded. Status 0 branches on the error code, and any other status or a null
     * response gives a generic failure toast.
     */
    override fun showLoadInfo(loadInfo: LoadInfo2, resultCodeInfo: VerifyOutcome) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                loadInfo,
                resultCodeInfo,
                this,
                21461951897612L
            ).isSupported
        ) return
        hideLoading()
        val response = resultCodeInfo.response
        if (response != null && response.status == 1) {
            if (response.status == 1) {
                codeInput?.editText?.requestFocus()
            }
            if (resultCodeInfo.success) {
                dismissSmsCheckDialog()
            }
            loadInfo.markSucceeded()
        } else if (response != null && response.status == 0) {
            val tip = VerifyResponse.getImageCodeMessage(
                context, response.errorCode,
                response.message
            )
            // 20015 closes the image dialog after the toast. 30709 replaces any tip with the image
            // check dialog. 20020 and 20021, when the check succeeded, reload the image and show
            // the error inside the dialog.
            if (response.errorCode == 20015) {
                ToastUtil.showToast(context, tip)
                dismissSmsCheckDialog()
            } else if (response.errorCode == 30709) {
                dismissTip()
                showSmsCheckDialog()
            } else if (response.errorCode == 20020 && resultCodeInfo.success) {
                clearSmsCheckDialog()
                showSmsCheckError(tip!!)
            } else if (response.errorCode == 20021 && resultCodeInfo.success) {
                clearSmsCheckDialog()
                showSmsCheckError(tip!!)
            } else {
                ToastUtil.showToast(context, tip)
            }
        } else {
            ToastUtil.showToast(context, "发送验证码失败，请稍后再试")
        }
    }

    /**
     * Does nothing when no image check dialog was opened.
     */
    private fun showSmsCheckError(tips: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                tips,
                this,
                21449066995721L
            ).isSupported
        ) return
        val dialog = this.smsCheckDialog
        dialog?.showError(tips)
    }

    /**
     * Posts to the UI thread because login callbacks may arrive on another thread. It does nothing
     * once the fragment has no activity.
     */
    fun enableInputsAsync() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21397527387149L).isSupported) return
        activity?.runOnUiThread { enableInputs(this) }
    }

    /**
     * Posts to the UI thread, and does nothing once the fragment has no activity.
     */
    private fun disableInputsAsync() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21406117321743L).isSupported) return
        val activity = getActivity()
        if (activity != null) {
            activity.runOnUiThread { disableInputs(this) }
        }
    }

    /**
     * Uses !! on arguments to prefill the phone, so the fragment needs an arguments bundle.
     * current_mobilephone defaults to empty. Both fields use the phone keyboard, and autofill is
     * turned off for the phone field.
     */
    open fun initView(rootView: View) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                rootView,
                this,
                21371757582863L
            ).isSupported
        ) return
        val phoneView = rootView.findViewById<KGInputEditText>(R.id.edit_phone_number)
        phoneView.editText.inputType = InputType.TYPE_CLASS_PHONE
        phoneView.setOnFocusChangedListener { view, hasFocus ->
            onPhoneFocusChanged(
                this, view,
                hasFocus
            )
        }
        phoneView.setOnTextChanged { input ->
            onPhoneTextChanged(
                this, phoneView,
                input
            )
        }
        phoneView.editText.setOnEditorActionListener { view, actionId, event ->
            onPhoneEditorAction(
                this,
                view, actionId, event
            )
        }
        phoneView.text = arguments!!.getString("current_mobilephone", "")
        phoneView.editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        phoneInput = phoneView
        areaCodeText = rootView.findViewById(R.id.text_area_code)
        val areaCodeLayout = rootView.findViewById<View>(R.id.area_code_layout)
        // The area-code picker is hidden, so areaCodeText keeps the value from the layout.
        areaCodeLayout?.visibility = View.GONE
        val codeView = rootView.findViewById<KGInputEditText>(R.id.edit_msg_code)
        codeView.editText.inputType = InputType.TYPE_CLASS_PHONE
        codeView.setOnTextChanged { input ->
            onCodeTextChanged(
                codeView,
                this, input
            )
        }
        codeView.editText.setOnEditorActionListener { view, actionId, event ->
            onCodeEditorAction(
                this,
                view, actionId, event
            )
        }
        codeInput = codeView
        val loginBtn = rootView.findViewById<Button>(ViewIds.kg_btn_send_code)
        loginBtn.setOnClickListener(this)
        loginButton = loginBtn
        val sendCodeBtn = rootView.findViewById<Button>(ViewIds.btn_send_code)
        sendCodeBtn.setOnClickListener(this)
        sendCodeButton = sendCodeBtn
        val refreshBarView = rootView.findViewById<LinearLayout>(R.id.refresh_bar)
        refreshBarView.setOnClickListener(this)
        refreshBarView.visibility = View.GONE
        refreshBar = refreshBarView
        val scrollView = rootView.findViewById<ScrollView>(R.id.scroll_view)
        scrollView.setOnTouchListener { view, event ->
            onScrollTouch(
                this, view, event
            )
        }
        // The keyboard resize runs only when FeatureGate is off. The two IntRef holders keep the
        // first measured heights across layout passes.
        if (!FeatureGate.isEnabled) {
            val spacerPx = SystemUtils.dip2px(30f)
            val baseHeight =
                Ref.IntRef()
            val contentHeight = Ref.IntRef()
            ViewTreeObserverRegister()
                .register(
                    rootView,
                    ViewTreeObserver.OnGlobalLayoutListener {
                        adjustLayoutForKeyboard(
                            rootView, baseHeight, this@PhoneMsgLoginFragment,
                            contentHeight, scrollView, spacerPx
                        )
                    })
        }
    }

    /**
     * An empty phone is valid unless containNull is true. With "+86", the phone must have 11
     * characters and start with 1, and every phone must be all digits. Example: "12345678901"
     * passes, and "1234567890" fails on length. Each failure shows the invalid-number tip.
     */
    fun validatePhoneNumber(containNull: Boolean): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(containNull, this, 21427592158732L)
            if (result.isSupported) return result.result as Boolean
        }
        val phone = phoneInput!!.text
        if (!TextUtils.isEmpty(phone)) {
            if (areaCodeText!!.text.equals("+86")) {
                if (phoneInput!!.text.length != 11 || !phoneInput!!.text.startsWith("1")) {
                    return false.also {
                        phoneInput!!.setShowTipIcon(true)
                        showErrorTipWithOffset(phoneInput, "请输入有效手机号码", tipOffset)
                    }
                }
            }
            if (isDigits(phoneInput!!.text)) {
                return true
            } else {
                phoneInput!!.setShowTipIcon(true)
                showErrorTipWithOffset(phoneInput, "请输入有效手机号码", tipOffset)
                return false
            }
        } else if (containNull) {
            phoneInput!!.setShowTipIcon(true)
            showErrorTipWithOffset(phoneInput, "请输入有效手机号码", tipOffset)
            return false
        }
        return true
    }

    /**
     * Builds the listeners here, after onViewCreated has bound the views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListeners()
    }

    /**
     * Registers for EventBus delivery of MsgLoginEvent and ignores any exception from registering.
     * Both onDestroyView and onDetach unregister.
     */
    override fun onAttach(activity: Activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                activity,
                this,
                21345987779081L
            ).isSupported
        ) return
        super.onAttach(activity)
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        // Send-code order: trace, phone, network, agreement. An unchecked agreement makes
        // confirmCopyright run sendCodeAfterLogin, which sends the code after confirmation.
        if (id == ViewIds.btn_send_code) {
            if (isSmsLoginMode) {
                EasyTraceReporter.reportDefault(
                    WidgetTraceTask(context, EasyTraceEvent.PHONE_LOGIN_SEND_CODE, "")
                )
            } else {
                EasyTraceReporter.reportDefault(
                    ChannelTask(EasyTraceCodes.PHONE_LOGIN_CLICK).setFt("点击发送验证码")
                )
            }
            if (!validatePhoneNumber(true)) return
            if (!SystemUtils.checkNetworkAndMode(activity, false, false, false, false)) return
            if (!isAgreeChecked()) {
                confirmCopyright { sendCodeAfterLogin(this@PhoneMsgLoginFragment) }
                return
            }
            sendVerifyCode()
        } else if (id == ViewIds.kg_btn_send_code) {
            submitLogin()
        } else if (id == R.id.refresh_bar) {
            submitLogin()
        }
    }

    /**
     * Reads the arguments before creating the presenter. The direct assignment skips the type
     * check in setPresenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                savedInstanceState,
                this,
                21337397843983L
            ).isSupported
        ) return
        super.onCreate(savedInstanceState)
        initData()
        presenter = createPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (SwordSwitches.switches1 != null) {
            val result =
                SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 21354577713675L)
            if (result.isSupported) return result.result as View?
        }
        return inflater.inflate(LayoutIds.kg_fragment_phone_msg_login_layout, container, false)
    }

    /**
     * Stops pending countdown ticks and the timer, cancels the image dialog's loading, and
     * releases the presenter. It also dismisses the account dialog and cancels the callback's
     * subscriptions.
     */
    override fun onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21479131767304L).isSupported) return
        super.onDestroy()
        countdownHandler.removeCallbacksAndMessages(null)
        val dialog = this.smsCheckDialog
        dialog?.cancelLoading()
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        if (presenter != null) {
            presenter!!.release()
        }
        if (accountSelectedDialog != null) {
            accountSelectedDialog!!.dismiss()
        }
        if (loginCallback != null) {
            loginCallback!!.cancelSubscriptions()
        }
        hideSoftInput()
    }

    override fun onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21474836799503L).isSupported) return
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21350282746378L).isSupported) return
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * EventBus delivers this on the main thread by its name. A null password becomes empty. The
     * login starts only when both the phone and code fields hold text, and otherwise a debug line
     * is logged.
     */
    fun onEventMainThread(event: MsgLoginEvent?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                event,
                this,
                21466246864909L
            ).isSupported
        ) return
        if (event != null) {
            if (event.passWord == null) {
                event.passWord = ""
            }
            this.password = event.passWord
            if (!TextUtils.isEmpty(phoneInput!!.text) && !TextUtils.isEmpty(codeInput!!.text)) {
                loginTrigger = "onEventMainThread:MsgLoginEvent"
                loginWithPassword(event.passWord)
            } else {
                if (DebugLog.isDebug) {
                    DebugLog.d("", "收到跳过点击事件")
                }
            }
        }
    }

    /**
     * Binds the views first and then applies corners to the root view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        LoginHelper2.applyCorners(getView())
    }

    /**
     * Open so that subclasses can supply another PhoneMsgLoginPresenter. onCreate stores the
     * result.
     */
    open fun createPresenter(): PhoneMsgLoginPresenter {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 21341692811784L)
            if (result.isSupported) return result.result as PhoneMsgLoginPresenter
        }
        return PhoneMsgLoginPresenter(this)
    }

    companion object {
        /**
         * Hides the keyboard when a touch starts and returns false, so the scroll view still gets
         * the gesture.
         */
        private fun onScrollTouch(fragment: PhoneMsgLoginFragment, v: View, event: MotionEvent?): Boolean {
            if (SwordSwitches.switches1 != null) {
                val result =
                    SwordProxy.proxy3Arg(fragment, v, event, null as Any?, 21517786473481L)
                if (result.isSupported) return result.result as Boolean
            }
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                fragment.hideSoftInput()
            }
            return false
        }

        // Shrinks the scroll area while the soft keyboard covers part of the window
        private fun adjustLayoutForKeyboard(
            view: View,
            baseHeight: Ref.IntRef,
            fragment: PhoneMsgLoginFragment,
            contentHeight: Ref.IntRef,
            scrollView: ScrollView,
            spacerPx: Int
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(
                    view,
                    baseHeight,
                    fragment,
                    contentHeight,
                    scrollView,
                    spacerPx,
                    null as Any?,
                    21522081440778L
                ).isSupported
            ) return
            // The first pass records the visible bottom and the scroll view's height as the
            // baseline. A change equal to the navigation bar height only resets that baseline and
            // is not treated as the keyboard.
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            if (baseHeight.element == 0 || abs(baseHeight.element - rect.bottom) == SystemUtils.getNavigationBarHeight(
                    fragment.context
                )
            ) {
                baseHeight.element = rect.bottom
                contentHeight.element = scrollView.height
                return
            }
            // Example: baseline 2000, visible bottom 1200, spacer 90 give diff 800 - 90 = 710.
            // With a recorded height of 1500, the target is 790, applied only if it is above 260
            // dp and differs from the current height. When the keyboard closes, diff is 0, so the
            // recorded height and weight 1 come back.
            var diff = baseHeight.element - rect.bottom
            if (diff > spacerPx) {
                diff -= spacerPx
            }
            val layoutParams = scrollView.layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                val lp = layoutParams as LinearLayout.LayoutParams
                val targetHeight = contentHeight.element - diff
                if (lp.height != targetHeight && targetHeight > SystemUtils.dip2px(260f)) {
                    lp.height = targetHeight
                    lp.weight = if (diff != 0) 0f else 1f
                    scrollView.layoutParams = lp
                }
            }
        }

        /**
         * Does nothing while hidden. On focus, it re-shows the tip if the phone is already marked
         * invalid. Then it validates without treating an empty field as an error.
         */
        private fun onPhoneFocusChanged(
            fragment: PhoneMsgLoginFragment,
            v: View?,
            hasFocus: Boolean
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(
                    fragment,
                    v,
                    hasFocus,
                    null as Any?,
                    21496311636492L
                ).isSupported
            ) return
            if (fragment.isHidden) {
                return
            }
            if (hasFocus && fragment.phoneInput != null && true == fragment.phoneInput!!
                    .isShowTipIcon()
            ) {
                fragment.showErrorTipWithOffset(
                    fragment.phoneInput,
                    "请输入有效手机号码",
                    fragment.tipOffset
                )
            }
            fragment.validatePhoneNumber(false)
        }

        /**
         * A non-empty entry with a non-digit shows the invalid-number tip at once. Otherwise an
         * existing tip and icon are cleared, and so is an empty field's.
         */
        private fun onPhoneTextChanged(
            fragment: PhoneMsgLoginFragment,
            phoneView: KGInputEditText,
            s: String
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(
                    fragment,
                    phoneView,
                    s,
                    null as Any?,
                    21500606603789L
                ).isSupported
            ) return
            if (!TextUtils.isEmpty(s) && !fragment.isDigits(s)) {
                phoneView.setShowTipIcon(true)
                fragment.showErrorTipWithOffset(
                    fragment.phoneInput,
                    "请输入有效手机号码",
                    fragment.tipOffset
                )
                return
            }
            if (phoneView.isShowTipIcon()) {
                phoneView.setShowTipIcon(false)
                fragment.dismissTip()
            }
        }

        /**
         * Next or Done moves focus to the code field and consumes the action. Other actions pass
         * through.
         */
        private fun onPhoneEditorAction(
            fragment: PhoneMsgLoginFragment,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy4Arg(
                    fragment,
                    v,
                    actionId,
                    event,
                    null as Any?,
                    21504901571086L
                )
                if (result.isSupported) return result.result as Boolean
            }
            if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) {
                return false
            }
            if (fragment.codeInput != null && fragment.codeInput!!.editText != null) {
                fragment.codeInput!!.editText!!.requestFocus()
            }
            return true
        }

        /**
         * Any edit clears the code error icon and its tip.
         */
        private fun onCodeTextChanged(
            codeView: KGInputEditText,
            fragment: PhoneMsgLoginFragment,
            s: String
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(
                    codeView,
                    fragment,
                    s,
                    null as Any?,
                    21509196538383L
                ).isSupported
            ) return
            if (codeView.isShowTipIcon()) {
                codeView.setShowTipIcon(false)
                fragment.dismissTip()
            }
        }

        /**
         * Next or Done on the code field submits the login, with all of submitLogin's checks.
         */
        private fun onCodeEditorAction(
            fragment: PhoneMsgLoginFragment,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy4Arg(
                    fragment,
                    v,
                    actionId,
                    event,
                    null as Any?,
                    21513491506184L
                )
                if (result.isSupported) return result.result as Boolean
            }
            if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) {
                return false
            }
            fragment.submitLogin()
            return true
        }

        /**
         * Runs after the agreement is confirmed and repeats submitLogin with every check.
         */
        private fun retryLogin(fragment: PhoneMsgLoginFragment) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                    fragment,
                    null as Any?,
                    21534966342669L
                ).isSupported
            ) return
            fragment.submitLogin()
        }

        /**
         * The cooling-dialog retry. It makes the same onMsgLogin call as loginWithPassword but
         * with true as the second-last argument.
         */
        private fun doLoginWithPassword(fragment: PhoneMsgLoginFragment, password: String) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                    fragment,
                    password,
                    null as Any?,
                    21543556277263L
                ).isSupported
            ) return
            fragment.disableInputsAsync()
            if (fragment.presenter != null) {
                fragment.presenter!!.onMsgLogin(
                    fragment.context!!,
                    fragment.source,
                    fragment.loginSourceType,
                    fragment,
                    fragment.fromGuide,
                    fragment.loginCallback!!,
                    fragment.phoneInput!!.text,
                    fragment.codeInput!!.text,
                    password,
                    fragment.isRegisterMode,
                    true,
                    fragment.areaCodeText!!.text.toString()
                )
            }
        }

        /**
         * The cooling-dialog retry for a selected account. It passes true as the last argument and
         * sets pendingFlag afterwards.
         */
        private fun doLoginWithSelectedAccount(fragment: PhoneMsgLoginFragment, userId: String) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                    fragment,
                    userId,
                    null as Any?,
                    21526376408075L
                ).isSupported
            ) return
            fragment.disableInputsAsync()
            if (fragment.presenter != null) {
                fragment.presenter!!.selectedAccountLogin(
                    fragment.context!!,
                    userId,
                    fragment.source,
                    fragment.loginSourceType,
                    fragment,
                    fragment.fromGuide,
                    fragment.loginCallback!!,
                    fragment.phoneInput!!.text,
                    fragment.codeInput!!.text,
                    true
                )
            }
            fragment.pendingFlag = true
        }

        /**
         * Gives SmsCheckCodeDialogListener access to the host activity.
         */
        internal fun getAccountActivity(fragment: PhoneMsgLoginFragment): CommonBaseAccountActivity? {
            return fragment.hostActivity
        }

        /**
         * Gives SmsCheckCodeDialogListener access to the private presenter, which may be null.
         */
        internal fun getPresenter(fragment: PhoneMsgLoginFragment): PhoneLoginContract.IPhoneMsgLoginPresenter? {
            return fragment.presenter
        }

        /**
         * Sends the code after the agreement confirmation, without checking the phone or the
         * network again.
         */
        private fun sendCodeAfterLogin(fragment: PhoneMsgLoginFragment) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                    fragment,
                    null as Any?,
                    21547851245064L
                ).isSupported
            ) return
            fragment.sendVerifyCode()
        }

        /**
         * Uses !! on loginButton, phoneInput and codeInput, so it must run only after initView.
         * Unlike disableInputs, it also hides the refresh bar.
         */
        private fun enableInputs(fragment: PhoneMsgLoginFragment) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                    fragment,
                    null as Any?,
                    21530671375372L
                ).isSupported
            ) return
            fragment.loginButton!!.text =
                if (fragment.isRegisterMode) "" else ""
            if (fragment.refreshBar != null) {
                fragment.refreshBar!!.visibility = View.GONE
            }
            fragment.loginButton!!.isEnabled = true
            fragment.phoneInput!!.isEnabled = true
            fragment.codeInput!!.isEnabled = true
        }

        /**
         * Checks each view for null, so it is harmless before initView or after the views are
         * gone.
         */
        private fun disableInputs(fragment: PhoneMsgLoginFragment) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                    fragment,
                    null as Any?,
                    21539261309966L
                ).isSupported
            ) return
            if (fragment.loginButton != null) {
                fragment.loginButton!!.text =
                    if (fragment.isRegisterMode) "" else ""
            }
            if (fragment.loginButton != null) {
                fragment.loginButton!!.isEnabled = false
            }
            if (fragment.phoneInput != null) {
                fragment.phoneInput!!.isEnabled = false
            }
            if (fragment.codeInput != null) {
                fragment.codeInput!!.isEnabled = false
            }
        }
    }
}
