/*
 * Shows an invitation-code entry page during account login and passes the entered code, together
 * with login details it received, on to the most recent login activity. The details come from the
 * fragment arguments in onViewCreated or from saved state in onCreateView, and onSaveInstanceState
 * writes them back under the same keys. The title bar's back action removes the fragment, and the
 * tips view opens a web page whose address comes from remote config.
 */
package com.zaltatro.common.invitationcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core2.PageNavigator
import app.realtime.ConfigManager2
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.invitationcode.widget.InvitationCodeInputView
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment
import com.zaltatro.common.utils.DebugLog

@PageInfoAnnotation(id = 110714343)
class InvitationCodeFragment : CommonBaseAccountFragment(),View.OnClickListener {

    /**
     * Login details forwarded with the code; they stay false or empty when neither the arguments
     * nor the saved state supply a key.
     */
    private var autoLogin: Boolean = false
    private var userName: String = ""
    private var uid: String = ""
    private var password: String = ""
    /**
     * Removes this fragment synchronously, allowing state loss so it also runs after state was
     * saved; any exception is only logged, never rethrown.
     */
    private fun exitFragment() {
        try {
            val transaction = this.parentFragmentManager?.beginTransaction()
            transaction?.remove(this)?.commitNowAllowingStateLoss()
            if (DebugLog.DEBUG) {
                DebugLog.logDebugPair("lsl_code", "InvitationCodeFragment#exitFragment: fragment exited")
            }
        } catch (e: Exception) {
            DebugLog.logErrorPair("lsl_code", "InvitationCodeFragment#exitFragment error: ${e.message}")
        }

    }

    private fun setupTitleBar() {
        // The title delegate is enabled and initialised before the getTitleDelegate() calls below
        // configure it.
        enableTitleDelegate()
        initDelegates()

        getTitleDelegate().setTitleText("")
        getTitleDelegate().setTitleBarVisible(true)
        getTitleDelegate().setMenuVisible(false)
        getTitleDelegate().setSearchVisible(false)
        getTitleDelegate().setShareVisible(false)
        getTitleDelegate().setShadowVisible(false)
        getTitleDelegate().setTitleBarBackgroundResource(R.color.translucent_background)
        // Back in the title bar removes only this fragment rather than finishing the host.
        getTitleDelegate().setOnBackClickCallback{ exitFragment() }
    }

    private fun initViews(view: View?) {
        setupTitleBar()

        val inputView = view?.findViewById<InvitationCodeInputView>(R.id.tt_invitation_input_tv)

        // Without the input view no listener is attached, so a code can never be submitted.
        if (inputView != null) {
            inputView.setOnInputListener(object : InvitationCodeInputView.OnInputListener {

                // Receives the full code and sends it with the stored login details to the last
                // login activity; if there is none, the code is dropped.
                override fun onSuccess(codes: String) {
                    if (DebugLog.DEBUG) {
                        DebugLog.logDebugPair("lsl_code", "InvitationCodeFragment#initViews: ${codes}")
                    }

                    val instance = CommonBaseAccountActivity.getLastUserLogin()
                    if (instance != null) {
                        instance.loginWithPartner(autoLogin, userName, uid, password, codes)
                    }
                }

                // Partial input is ignored.
                override fun onIncomplete() {
                }
            })
        }

        val tipsView = view?.findViewById<View>(R.id.tt_invitation_code_tips_tv)
        tipsView?.setOnClickListener(this)
    }

    /**
     * With no arguments bundle the current values are kept unchanged.
     */
    private fun readArguments() {
        arguments?.let {
            this.autoLogin = it.getBoolean("key_is_auto", false)
            this.userName = it.getString("key_user_name", "")
            this.uid = it.getString("key_uid", "")
            this.password = it.getString("key_password", "")
        }
    }

    /**
     * Reads the same keys that onSaveInstanceState writes, so values survive recreation.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            this.autoLogin = it.getBoolean("key_is_auto", false)
            this.userName = it.getString("key_user_name", "")
            this.uid = it.getString("key_uid", "")
            this.password = it.getString("key_password", "")
        }
    }

    private fun initData() {
        if (DebugLog.DEBUG) {
            // The password is left out of the debug output.
            DebugLog.logDebugPair("lsl_code", "InvitationCodeFragment#initData: $autoLogin, $userName, $uid")
        }

    }

    override fun onClick(view: View?) {
        val id = view?.id

        if(id == R.id.tt_invitation_code_tips_tv) {
            // If the config value is null or empty, a built-in address is used instead.
            var url = ConfigManager2.getInstance().getConfigValue(ConfigKey("listen.invitationcode.url.get_invitation_code"))

            if (url.isNullOrEmpty()) {
                url = "https://v.wjx.cn/vm/PxfWmeV.aspx"
            }

            PageNavigator.openFelxoWebActivity(activity, url, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs before onViewCreated calls readArguments, so whenever arguments exist they
        // overwrite the restored values.
        restoreState(savedInstanceState)
        return inflater.inflate(R.layout.tt_invitation_code_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("key_is_auto", autoLogin)
        outState.putString("key_user_name", this.userName)
        outState.putString("key_uid", this.uid)
        outState.putString("key_password", this.password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()
        initViews(view)
        initData()
    }

}
