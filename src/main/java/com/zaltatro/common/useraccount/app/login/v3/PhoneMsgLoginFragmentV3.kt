/*
 * Builds a phone-message login screen on top of PhoneMsgLoginFragment, using
 * PhoneMsgLoginPresenterV3 and showing the area code row. It keeps the login button's enabled
 * state and colors in step with the phone and code inputs. Text watchers attached in initView
 * recompute the button state after every edit. A country result in onActivityResult updates the
 * area code text and clears the phone tip when the number validates. Two buttons wired in
 * onViewCreated open account web pages, but only after two checks, either of which can stop with a
 * toast or a dialog.
 */
package com.zaltatro.common.useraccount.app.login.v3

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.app.login.PhoneLoginContract.MobileVCodeLoginView
import com.zaltatro.common.useraccount.app.login.PhoneMsgLoginFragment
import com.zaltatro.common.useraccount.app.login.countryregionpicker.CountryInfo
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import app.context2.AppState
import app.account3.AccountWebUtils
import app.stats.login.LoginStatisticsTask
import com.zaltatro.common.statistics.StatisticsDispatcher
import skin.custom.SkinManager
import skincolor.SkinColorKey
import login.phone.PhoneMsgLoginPresenter
import login.presenter.PhoneMsgLoginPresenterV3

@PageInfoAnnotation(id = 451045776)
class PhoneMsgLoginFragmentV3 : PhoneMsgLoginFragment(), MobileVCodeLoginView {

    /**
     * Compared with requestCode in onActivityResult to recognize the country picker's result.
     */
    private val countryRequestCode = 0x1001
    @Volatile private var enableFlag = true

    /**
     * Passes this fragment as all three constructor arguments of the V3 presenter.
     */
    public override fun createPresenter(): PhoneMsgLoginPresenter {
        return PhoneMsgLoginPresenterV3(this, this, this)
    }

    private fun openRetrieveAccount() {
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            ToastUtil.showToast(AppState.getContext(), getString(R.string.kg_no_network))
            return
        }
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(context)
            return
        }
        // An empty or null config value falls back to the built-in retrieve-account address,
        // because TextUtils.isEmpty treats both as empty.
        val url = ConfigManager2.getInstance().getString(KGConfigKeysBase.RETRIEVE_ACCOUNT_URL)
        AccountWebUtils.openAccountWeb(context, "找回账号",
                if (TextUtils.isEmpty(url)) "https://h5.vendor.example/apps/retrive-account/dist/#/index" else url, false)
    }

    private fun openForgetPassword() {
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network))
            return
        }
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(context)
            return
        }
        AccountWebUtils.openAccountWeb(context, "忘记密码",
                "https://h5.vendor.example/apps/reset-pwd/dist/index.html?from=login", false)
        // A statistics event with type 4 is dispatched only once the page has been opened, and the
        // retrieve-account path dispatches none.
        StatisticsDispatcher.dispatchAsync(LoginStatisticsTask(activity, 4))
    }

    /**
     * Sets the enabled flag and both colors together, so the look always matches the state.
     * Disabled colors are parsed from translucent strings, with opaque black or white given as the
     * fallback.
     */
    private fun setButtonEnabled(enable: Boolean) {
        loginButton?.isEnabled = enable
        loginButton?.setBackgroundColor(if (enable) Color.BLACK else ColorUtils2.parseColorOrDefault("#0D000000", Color.BLACK))
        loginButton?.setTextColor(if (enable) Color.WHITE else ColorUtils2.parseColorOrDefault("#4C000000", Color.WHITE))
    }

    override val isSmsLoginMode: Boolean
        get() = false

    /**
     * Delegates to the inherited enableInputsAsync.
     */
    override fun showVCodeLogin() {
        enableInputsAsync()
    }

    /**
     * For example, phone text "138" with an empty code field gives false, so the button is
     * disabled; typing one code character makes it true.
     */
    fun updateButtonState() {
        // The button stays enabled while an input is missing; otherwise both fields need text.
        val enable = phoneInput?.editText == null || codeInput?.editText == null
                || (phoneInput!!.editText.text.length > 0 && codeInput!!.editText.text.length > 0)
        setButtonEnabled(enable)
    }

    public override fun initView(rootView: View) {
        super.initView(rootView)
        // addTextWatchers also computes the initial button state, so the button is correct before
        // any typing.
        addTextWatchers()
        rootView.findViewById<View>(R.id.area_code_layout)?.visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.area_code_chooser)?.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
    }

    fun addTextWatchers() {
        // One watcher instance is shared by both fields because the state depends on both texts at
        // once; only afterTextChanged acts.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateButtonState()
            }
        }
        phoneInput?.editText?.addTextChangedListener(watcher)
        codeInput?.editText?.addTextChangedListener(watcher)
        updateButtonState()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == countryRequestCode) {
            val countryInfo = CountryInfo.fromJson(data?.getStringExtra("country"))
            // Only a non-null CountryInfo changes the area code; any other result is ignored.
            if (countryInfo != null) {
                areaCodeText?.text = countryInfo.code
                // The number is rechecked after the area code changes, and when it passes, the tip
                // icon and tip message are hidden.
                if (validatePhoneNumber(false)) {
                    phoneInput!!.setShowTipIcon(false)
                    dismissTip()
                }
            }
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls mean a layout without either id simply gets no listener for it.
        view.findViewById<View>(R.id.btn_retrieve_account)?.setOnClickListener { openRetrieveAccount() }
        view.findViewById<View>(R.id.btn_forget_pwd)?.setOnClickListener { openForgetPassword() }
    }
}
