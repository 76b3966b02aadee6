package com.zaltatro.common.useraccount.app.login

import app.account3.AccountWebUtils
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.context2.AppState
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.statistics.StatisticsDispatcher
import com.zaltatro.common.useraccount.UserInfoInsertDebugAccountActivity
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import app.user.CommonEnvManager
import app.realtime.ConfigManager2
import app.stats.login.LoginStatisticsTask
import login.presenter.FeatureGate
import login.presenter.LoginHelper2
import app.stats.EasyTraceReporter

@PageInfoAnnotation(id = 721789662)
class AccountPwdLoginFragment:PwdLoginFragment() {
    private var pwdLoginFlag = false
    /**
     * Returned from getPhoneInputId, so where the base class asks for its phone input id it gets
     * the account field.
     */
    private var accountEditId = R.id.edit_account

    override fun getPhoneInputId(): Int {
        return accountEditId
    }

    /**
     * A disabled button is also dimmed: enable = false gives isEnabled false and alpha 0.5. A
     * missing button is skipped.
     */
    private fun setLoginButtonEnabled(enable: Boolean) {
        val alphaTarget = getLoginButton()
        alphaTarget?.let {
            it.isEnabled = enable
        }
        val alphaTarget2 = getLoginButton()
        alphaTarget2?.let {
            it.alpha = if (enable) 1f else 0.5f
        }
    }

    fun updateLoginButtonState() {
        // Without both input fields the button stays enabled
        val phoneEditText = getPhoneInput()?.editText ?: return setLoginButtonEnabled(true)
        val passwordEditText = getPasswordInput()?.editText ?: return setLoginButtonEnabled(true)
        // Only emptiness matters: an account of "abc" with an empty password gives false, so the
        // button is disabled and dimmed.
        val enable = phoneEditText.text.isNotEmpty() && passwordEditText.text.isNotEmpty()

        setLoginButtonEnabled(enable)
    }

    fun addTextWatchers() {
        // One watcher serves both fields, since an edit in either can change the outcome.
        val pwdWatcher = object  : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }
        }
        getPhoneInput()?.editText?.addTextChangedListener(pwdWatcher)
        getPasswordInput()?.editText?.addTextChangedListener(pwdWatcher)
        // Runs once right away so the button matches any text already in the fields before the
        // first edit.
        updateLoginButtonState()
    }

    /**
     * Returns false unless pwdLoginFlag is changed from its initial value.
     */
    override fun isPhoneLoginMode(): Boolean {
        return pwdLoginFlag
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        rootView.findViewById<Button>(R.id.btn_retrieve_account).setOnClickListener {
            openRetrieveAccount()
        }
        findViewById(R.id.kg_login_title_bar_btn_back).setOnClickListener {
            // A single back tap sends two separate trace events, an exit and a back click, before
            // the page finishes.
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.ACCOUNT_PWD_LOGIN_EXIT).setFt("返回")
            )
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.ACCOUNT_PWD_LOGIN_BACK_CLICK).setFt("点击返回")
            )
            this@AccountPwdLoginFragment.finish()
        }
        setTile("账号密码登录")
        // The debug-account button is touched only when this preference is on; it then opens
        // UserInfoInsertDebugAccountActivity with request code 1001.
        if (SharedPreferencesForeProcess.isEnableInsertLoginAccounts()) {
            this.findViewById(R.id.btn_insert_debug_account)
                ?.visibility = View.VISIBLE
            this.findViewById(R.id.btn_insert_debug_account)
                ?.setOnClickListener {
                    startActivityForResult(
                        KGIntent(
                            activity,
                            UserInfoInsertDebugAccountActivity::class.java
                        ), 1001
                    )
                }
        }

        if (FeatureGate.isEnabled){
            showUserMenu()
            LoginHelper2.styleSecondaryText(view)
            getPhoneInput()?.editText?.setHint(R.string.account_input_hint_v2)
            getPasswordInput()?.editText?.setHint(R.string.account_pwd_input_hint)
            addTextWatchers()
            // The !! throws if no keyboard helper exists yet. The footer is VISIBLE only for state
            // 2 and INVISIBLE otherwise, which keeps its layout space.
            getKeyboardUtil()!!.setOnKeyboardStateListener { state, _ ->
                ViewUtils.setVisibilityAll(
                    if (state == 2) View.VISIBLE else View.INVISIBLE,
                    findViewById(R.id.kg_login_copyright_layout)
                )
            }
            LoginHelper2.applyCorners(view)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_pwd_login , container, false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The exit event is sent only when the keyboard helper exists and reports the keyboard
        // hidden; a null helper is not equal to false, so nothing is sent. The key always goes on
        // to super.
        if (FeatureGate.isEnabled && keyCode == KeyEvent.KEYCODE_BACK && getKeyboardUtil()?.isKeyboardShowing == false){
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.ACCOUNT_PWD_LOGIN_EXIT).setFt("右滑")
            )
        }
        return  super.onKeyDown(keyCode, event)
    }

    private fun openRetrieveAccount(){
        // If this check fails, the no-network toast is shown and the method stops before the
        // network-mode check.
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            ToastUtil.showToast(AppState.getContext(),
                getString(R.string.kg_no_network)
            )
            return
        }
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(context)
            return
        }
        val url = ConfigManager2.getInstance().getString(KGConfigKeysBase.RETRIEVE_ACCOUNT_URL)
        // A null or empty configured address falls back to the built-in default.
        val url2: String =
            if (TextUtils.isEmpty(url)) "https://h5.zaltatro.com/apps/retrive-account/dist/#/index" else url!!
        AccountWebUtils.openAccountWeb(context, "找回账号", url2, false)
        //埋点
        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.LOGIN_WEB_ENTRY_CLICK.withLabel("找回账号")))
        // Set only once the web page has been opened; both early returns leave it untouched.
        pendingFlag = true
    }

    override fun forgotPassword() {
        // Uses the same two checks in the same order as openRetrieveAccount, but the page address
        // is fixed, and a LoginStatisticsTask is dispatched asynchronously before the trace event.
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            ToastUtil.showToast(attachedContext, this.getString(R.string.kg_no_network))
        } else if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(context)
        } else {
            AccountWebUtils.openAccountWeb(
                context,
                "忘记密码",
                "https://h5.zaltatro.com/apps/reset-pwd/dist/index.html?from=login",
                false
            )
            StatisticsDispatcher.dispatchAsync(LoginStatisticsTask(activity, 4))
            EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.LOGIN_WEB_ENTRY_CLICK.withLabel("忘记密码")))
            pendingFlag = true
        }
    }


}
