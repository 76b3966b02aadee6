/*
 * Lets a user enter a phone number, request a text-message verification code and finish a verified
 * login using account details passed in the fragment arguments. onViewCreated reads those
 * arguments, wires up the input fields and buttons, then creates a PhoneMsgLoginPresenter that
 * gets this fragment as its view. The presenter reports back through showLoadInfo for code
 * requests and onLoginResult for login checks. Sending a code starts a Timer whose ticks are
 * posted to a Handler, which counts down on the send button and then re-enables it. Most methods
 * first let SwordProxy take over the call when SwordSwitches.switches1 is set, returning early
 * with the proxy's result.
 */
package com.zaltatro.common.useraccount.app

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.zaltatro.common.R
import com.zaltatro.common.base.KGInputEditText
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.app.login.PhoneLoginContract
import com.zaltatro.common.useraccount.protocol.CheckMobileResult
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import account.Notice
import account.VerifyOutcome
import account.VerifyResponse
import app.resources.LayoutIds
import app.resources.ViewIds
import skincolor.SkinColorKey
import java.util.Timer
import java.util.TimerTask
import loadinfo.LoadInfo2
import loadinfo.LoadInfoReporter
import login.phone.PhoneMsgLoginPresenter
import skin.custom.SkinManager

@PageInfoAnnotation(id = 107929534)
class LoginBindPhoneFragment : CommonBaseAccountFragment(), PhoneLoginContract.PhoneMsgLoginView, View.OnClickListener {
    private var loginButton: Button? = null
    private var sendCodeButton: Button? = null
    private var phoneEditText: KGInputEditText? = null
    private var msgCodeEditText: KGInputEditText? = null
    private var areaCodeText: TextView? = null
    private var iPhoneMsgLoginPresenter: PhoneLoginContract.IPhoneMsgLoginPresenter? = null
    private var timer: Timer? = null
    /**
     * These four values come from the arguments with false or empty defaults, and doLogin forwards
     * them unchanged to loginWithVerify.
     */
    private var isAuto = false
    private var userName = ""
    private var uid = ""
    private var password = ""
    /**
     * Converted to pixels once, then used as the offset for every error tip this fragment shows.
     */
    private val tipOffset = SystemUtils.dipToPx(23.0f)

    // Seconds left before the verification code may be requested again
    private var countdown = 31

    // Updates the send button once per tick until the countdown runs out
    @SuppressLint("HandlerLeak")
    private var handler: Handler = object : SafeHandler() {
        // The message's what value is never checked, so every message sent to this handler counts
        // as one tick.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Trace: the value starts at 31, and the first tick (delay 0) shows 30. Later ticks
            // show 29 down to 1, and the tick after that lands in the reset branch, about 31
            // seconds in all.
            if (countdown > 1) {
                countdown--
                sendCodeButton!!.setEnabled(false)
                sendCodeButton!!.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT))
                val spannableString = SpannableString("重新发送（" + countdown + "秒）")
                sendCodeButton!!.setText(spannableString)
            } else if (countdown == 1) {
                // The counter is reset before the timer is cancelled, so the next send starts
                // again from 31.
                countdown = 31
                sendCodeButton!!.setText("重新发送")
                sendCodeButton!!.setEnabled(true)
                sendCodeButton!!.setTextColor(-16777216)
                timer!!.cancel()
            }
        }
    }

    private fun exitFragment() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16402480347658L).isSupported) {
            return
        }
        try {
            // Removes only this fragment and commits synchronously, and the state-loss variant
            // still allows the removal after the host's state has been saved.
            getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_code", "LoginBindPhoneFragment#exitFragment: fragment exited")
            }
        } catch (exp: Exception) {
            // Any failure during removal is logged and swallowed, so a back press never throws
            // from here.
            DebugLog.logErrorPair("lsl_code", "LoginBindPhoneFragment#exitFragment error: " + exp.message)
        }
    }

    private fun initTitleBar2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16398185380361L).isSupported) {
            return
        }
        // The title delegate is enabled and initialised here before getTitleDelegate is used
        // below.
        enableTitleDelegate()
        initDelegates()
        getTitleDelegate().setTitleText("绑定手机")
        getTitleDelegate().setTitleBarVisible(true)
        getTitleDelegate().setMenuVisible(false)
        getTitleDelegate().setSearchVisible(false)
        getTitleDelegate().setShareVisible(false)
        getTitleDelegate().setMenuVisible(false)
        getTitleDelegate().setTitleBarBackgroundResource(R.color.translucent_background)
        // Back presses on the title bar remove this fragment through exitFragment rather than
        // using the default back handling.
        getTitleDelegate().setOnBackClickCallback { view ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, view, null, 16484084727309L).isSupported) {
                return@setOnBackClickCallback
            }
            exitFragment()
        }
    }

    private fun initViews(view: View) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 16393890413064L).isSupported) {
            return
        }
        initTitleBar2()
        val phoneInput = view.findViewById<KGInputEditText>(R.id.edit_phone_number)
        // The same input type is set on both the phone field and the code field.
        phoneInput.getEditText().setInputType(3)
        phoneInput.setOnFocusChangedListener { view2, hasFocus ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(this, view2, hasFocus, null, 16458314923023L).isSupported) {
                return@setOnFocusChangedListener
            }
            // While the fragment is hidden, focus changes are ignored, so no tip pops up over
            // another page.
            if (isHidden()) {
                return@setOnFocusChangedListener
            }
            if (hasFocus) {
                // When the field regains focus with its error icon still showing, the tip is shown
                // again. checkPhoneNumber(false) then runs on every focus change and still accepts
                // an empty field.
                if (phoneEditText?.isShowTipIcon() == true) {
                    showErrorTipWithOffset(phoneEditText, "请输入有效手机号码", tipOffset)
                }
            }
            checkPhoneNumber(false)
        }
        phoneInput.setOnTextChanged { string ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(this, phoneInput, string, null, 16462609890824L).isSupported) {
                return@setOnTextChanged
            }
            // Any non-digit character raises the error at once. Otherwise a leftover error from an
            // earlier edit is cleared, so a fixed entry removes the tip while the user types.
            if (!TextUtils.isEmpty(string) && !isDigits(string)) {
                phoneInput.setShowTipIcon(true)
                showErrorTipWithOffset(phoneEditText, "请输入有效手机号码", tipOffset)
                return@setOnTextChanged
            }
            if (phoneInput.isShowTipIcon()) {
                phoneInput.setShowTipIcon(false)
                dismissTip()
            }
        }
        phoneInput.getEditText().setOnEditorActionListener { textView, actionId, keyEvent ->
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy4Arg(this, textView, actionId, keyEvent, null, 16466904858121L)
                if (result.isSupported) {
                    return@setOnEditorActionListener result.result as Boolean
                }
            }
            // Only these two editor actions move focus to the code field. Returning false for any
            // other action leaves it to the default handling.
            if (actionId != 5 && actionId != 6) {
                return@setOnEditorActionListener false
            }
            msgCodeEditText?.getEditText()?.requestFocus()
            true
        }
        val arguments = getArguments()
        // The arguments must be present here, because the non-null assertion throws otherwise. A
        // missing current_mobilephone entry only leaves the field empty.
        phoneInput.setText(arguments!!.getString("current_mobilephone", ""))
        phoneInput.getEditText().setImportantForAutofill(2)
        phoneEditText = phoneInput
        areaCodeText = view.findViewById<TextView>(R.id.text_area_code)
        // The area-code row is made visible, and its text is read later by checkPhoneNumber and
        // sendVerifyCode.
        val areaCodeLayout = view.findViewById<View>(R.id.area_code_layout)
        areaCodeLayout?.setVisibility(0)
        val codeInput = view.findViewById<KGInputEditText>(R.id.edit_msg_code)
        codeInput.getEditText().setInputType(3)
        codeInput.setOnTextChanged { string ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(codeInput, this, string, null, 16471199825418L).isSupported) {
                return@setOnTextChanged
            }
            // Editing the code clears any error tip left by a failed login check in onLoginResult.
            if (codeInput.isShowTipIcon()) {
                codeInput.setShowTipIcon(false)
                dismissTip()
            }
        }
        codeInput.getEditText().setOnEditorActionListener { textView, actionId, keyEvent ->
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy4Arg(this, textView, actionId, keyEvent, null, 16475494792715L)
                if (result.isSupported) {
                    return@setOnEditorActionListener result.result as Boolean
                }
            }
            if (actionId != 5 && actionId != 6) {
                return@setOnEditorActionListener false
            }
            // Submitting from the code field logs in just as the login button does.
            doLogin()
            true
        }
        msgCodeEditText = codeInput
        val btnLogin = view.findViewById<Button>(R.id.btn_ok)
        btnLogin.setOnClickListener(this)
        loginButton = btnLogin
        val btnGetMsgCode = view.findViewById<Button>(R.id.send_msg_code)
        btnGetMsgCode.setOnClickListener(this)
        sendCodeButton = btnGetMsgCode
        view.findViewById<ScrollView>(R.id.scroll_view).setOnTouchListener { view2, motionEvent ->
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy3Arg(this, view2, motionEvent, null, 16479789760012L)
                if (result.isSupported) {
                    return@setOnTouchListener result.result as Boolean
                }
            }
            // Touching the scroll area hides the keyboard on the listed action. Returning false
            // leaves the touch unconsumed, so scrolling still works.
            if (motionEvent != null && motionEvent.getAction() == 0) {
                hideSoftInput()
            }
            false
        }
    }

    private fun readArguments() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16389595445263L).isSupported) {
            return
        }
        val arguments = getArguments()
        // With no arguments, the fields keep their false and empty initial values.
        if (arguments != null) {
            isAuto = arguments.getBoolean("key_is_auto", false)
            userName = arguments.getString("key_user_name", "")
            uid = arguments.getString("key_uid", "")
            password = arguments.getString("key_password", "")
        }
    }

    private fun doLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16415365249549L).isSupported) {
            return
        }
        // The phone and code are sent as typed, with no format check, so validation is left to
        // loginWithVerify.
        hideSoftInput()
        val lastUserLogin: UserLogin? = CommonBaseAccountActivity.getLastUserLogin()
        // If the activity has no last UserLogin, the login request is silently skipped.
        if (lastUserLogin != null) {
            lastUserLogin.loginWithVerify(isAuto, userName, uid, password, phoneEditText?.getText(), msgCodeEditText?.getText())
        }
    }

    private fun sendVerifyCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16436840086538L).isSupported) {
            return
        }
        // The countdown starts before the request, so the send button is disabled straight away
        // even if the request later fails; showLoadInfo does not stop the timer.
        startCountdown()
        val loadInfo2 = LoadInfoReporter.obtainFallbackSettings()
                .setFragment(this)
                .build()
        val presenter = iPhoneMsgLoginPresenter
        if (presenter != null) {
            // Both field views are asserted non-null, so this may only run after initViews. The
            // request is skipped if the presenter has not been created yet.
            presenter.requestLoadInfo(loadInfo2, Notice(phoneEditText!!.getText(), areaCodeText!!.getText().toString()))
        }
    }

    private fun startCountdown() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16432545119241L).isSupported) {
            return
        }
        // The button is disabled from the first tick on, and onClick has no other guard against a
        // second start. A repeat call would replace this reference while the earlier Timer kept
        // running.
        timer = Timer()
        // TimerTask.run executes on the Timer's own thread, so each tick is handed to the handler
        // instead of touching views directly.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // Any pending tick is removed before posting, so at most one tick message is
                // waiting at a time.
                getHandler().removeMessages(1)
                getHandler().sendEmptyMessage(1)
            }
        }, 0L, 1000L)
    }

    private fun initData() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16406775314955L).isSupported) {
            return
        }
        iPhoneMsgLoginPresenter = createPresenter()
        if (DebugLog.anyLogEnabled) {
            // The debug log includes the auto flag, user name and uid, but never the password.
            DebugLog.logDebugPair("lsl_login", "LoginBindPhoneFragment#initData: " + isAuto + ", " + userName + ", " + uid)
        }
    }

    fun checkPhoneNumber(isRequired: Boolean): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(isRequired, this, 16419660216846L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Trace: area "+86" with "13800138000" (11 digits, leading 1) passes. With "+86",
        // "2380013800" fails on the leading digit. Any other area code only needs digits.
        if (!TextUtils.isEmpty(phoneEditText!!.getText())) {
            // Numbers with the +86 area code must have 11 digits and start with 1
            if ((areaCodeText!!.getText() != "+86"
                            || (phoneEditText!!.getText().length == 11 && phoneEditText!!.getText().startsWith("1")))
                    && isDigits(phoneEditText!!.getText())) {
                return true
            }
            phoneEditText!!.setShowTipIcon(true)
            showErrorTipWithOffset(phoneEditText, "请输入有效手机号码", tipOffset)
            return false
        }
        // An empty number is rejected only when the caller requires it, which is the send-code
        // path. During focus checks it passes without a tip.
        if (isRequired) {
            phoneEditText!!.setShowTipIcon(true)
            showErrorTipWithOffset(phoneEditText, "请输入有效手机号码", tipOffset)
            return false
        }
        return true
    }

    override fun onLoginResult(result: CheckMobileResult?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 16445430021132L).isSupported) {
            return
        }
        dismissProgressDialog()
        // A null result or any status other than 1 counts as failure and marks the code field as
        // wrong.
        if (result == null || result.status != 1) {
            msgCodeEditText?.setShowTipIcon(true)
            val strString = attachedContext.getString(R.string.v8_kg_verdify_code_error_1)
            if (sendCodeButton != null) {
                // The tip offset adds the send button's width, presumably to clear the button next
                // to the code field. No tip is shown if the button reference is unset.
                showErrorTipWithOffset(msgCodeEditText, strString, tipOffset + sendCodeButton!!.getWidth())
            }
        }
    }

    fun createPresenter(): PhoneMsgLoginPresenter {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 16411070282252L)
            if (result.isSupported) {
                return result.result as PhoneMsgLoginPresenter
            }
        }
        // The presenter is created with this fragment as its view, which is how showLoadInfo and
        // onLoginResult get called back.
        return PhoneMsgLoginPresenter(this)
    }

    override fun onPwdLoginResult(phone: String, code: String, password: String, result: CheckMobileResult?) {
        // Password-login results do nothing in this fragment beyond the proxy check.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(phone, code, password, result, this, 16449724988429L).isSupported) {
            return
        }
    }

    fun getHandler(): Handler {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 16423955184143L)
            if (result.isSupported) {
                return result.result as Handler
            }
        }
        // The timer task always reaches the handler through this method, never through the field
        // directly.
        return handler
    }

    override fun showLoadInfo(loadInfo2: LoadInfo2, resultCodeInfo: VerifyOutcome) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(loadInfo2, resultCodeInfo, this, 16441135053835L).isSupported) {
            return
        }
        hideLoading()
        val codeResultEntity: VerifyResponse? = resultCodeInfo.response
        // Only status 1 counts as success: focus moves to the code field and the load info is
        // marked succeeded. Failures are never marked here.
        if (codeResultEntity != null && codeResultEntity.getStatus() == 1) {
            if (codeResultEntity.getStatus() == 1) {
                msgCodeEditText?.getEditText()?.requestFocus()
            }
            loadInfo2.markSucceeded()
        } else if (codeResultEntity != null && codeResultEntity.getStatus() == 0) {
            val message = VerifyResponse.getImageCodeMessage(getContext(), codeResultEntity.getErrorCode(), codeResultEntity.getMessage())
            // Each status-0 error code shows the built message as a toast, except 30709, which
            // only dismisses the tip. Codes 20020 and 20021 show the toast only when success is
            // false; for example, 20020 with success true shows nothing.
            if (codeResultEntity.getErrorCode() == 20015) {
                ToastUtil.show(getContext(), message)
            } else if (codeResultEntity.getErrorCode() == 30709) {
                dismissTip()
            } else if ((codeResultEntity.getErrorCode() != 20020 || !resultCodeInfo.success)
                    && (codeResultEntity.getErrorCode() != 20021 || !resultCodeInfo.success)) {
                ToastUtil.show(getContext(), message)
            }
        } else {
            // A missing response, or any status other than 0 or 1, gets a fixed failure toast.
            ToastUtil.show(getContext(), "发送验证码失败，请稍后再试")
        }
    }

    override fun setPresenter(presenter: PhoneLoginContract.IPhoneMsgLoginPresenter?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(presenter, this, 16454019955726L).isSupported) {
            return
        }
        // Presenters of any other type are ignored, so the current one is kept.
        if (presenter is PhoneMsgLoginPresenter) {
            iPhoneMsgLoginPresenter = presenter
        }
    }

    override fun onClick(view: View?) {
        val viewId = view?.getId()
        if (viewId == R.id.send_msg_code) {
            // A code is requested only for a non-empty, valid number and after the network check
            // passes. The login button, by contrast, goes straight to doLogin.
            if (!checkPhoneNumber(true)) {
                return
            }
            if (!SystemUtils.checkNetworkAndWifi(getActivity(), false, false, false, false)) {
                return
            }
            sendVerifyCode()
        } else if (viewId == R.id.btn_ok) {
            doLogin()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 16385300477966L)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        // Inflated without attaching to the container, which the fragment manager attaches later.
        return inflater.inflate(R.layout.login_bind_phone_fragment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read first so that initData's log sees them, the views are wired next, and
        // the presenter is created last.
        readArguments()
        initViews(view)
        initData()
    }
}
