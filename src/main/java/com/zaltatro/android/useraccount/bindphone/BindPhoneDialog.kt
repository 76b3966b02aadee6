/*
 * Shows a promotional dialog built from a BindPhoneResponse. It asks a logged-in user to bind a
 * phone number and a logged-out user to log in. makeBodyView inflates the body and caches the
 * activity content, rule panel and background image. bindViews, run from init, sets the rule text
 * and the confirm label and wires the click handlers. Login state is read when the dialog is built
 * and is kept by the dismiss listener and the confirm handler. Showing sets a persisted flag, and
 * dismissing reads it to report a show event that depends on login state. Each method first lets
 * SwordProxy take the call and returns early when it reports isSupported.
 */
package com.zaltatro.android.useraccount.bindphone

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.context2.AppState
import com.zaltatro.android.R
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.dialog8.AlertDialogView
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.useraccount.PhoneBindHelper
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.user.CommonEnvManager
import app.stats.EasyTraceReporter

/**
 * dataBean is used only for its rule text, in bindViews. The background image is supplied
 * separately through setBackgroundDrawable.
 */
class BindPhoneDialog(context: Context, private val dataBean: BindPhoneResponse) : AlertDialogView(context) {
    private var actContentView: View? = null
    private var ruleView: View? = null
    private var backgroundImage: ImageView? = null

    init {
        isUseBackground = false
        setTitleVisible(false)
        setCanceledOnTouchOutside(false)
        setButtonMode(3)
        this.setmBodyAreaNoPadding()

        // The safe cast means the top margin is cleared only when the popup's layout params are
        // FrameLayout.LayoutParams; otherwise it stays as it was.
        val layoutParams = this.getmLlPopDialog().layoutParams as? FrameLayout.LayoutParams
        layoutParams?.topMargin = 0
        // bindViews looks up the confirm button, rule text and close icons inside this body, so
        // the views must exist before listeners can be attached.
        val bodyView = getBodyView()
        bindViews(bodyView)

        this.setOnShowListener(::onDialogShown)
        // Login state is read once here, so logging in or out while the dialog is open does not
        // change which event the dismiss listener reports.
        val loggedIn = CommonEnvManager.isLoggedIn()
        this.setOnDismissListener( { swordDi: DialogInterface? ->
            onDialogDismiss(
                loggedIn,
                swordDi
            )
        })
    }

    companion object {
        /**
         * The flag is written to DefaultPrefs, so it persists beyond this dialog instance. Nothing
         * in this class sets it back to false.
         */
        private fun onDialogShown(swordDi: DialogInterface?) {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy1Arg(swordDi, null, 54408646516235L)
                if (swordProxy.isSupported) return
            }

//           准备显示时标记本次已显示
            DefaultPrefs.getInstance()
                .putBoolean("KEY_BIND_PHONE_ACTIVITY_DIALOG_SHOWN", true)
        }

        /**
         * Reports a show event only when the persisted flag is true. It reports the bind variant
         * if the user was logged in when the dialog was built, and the login variant otherwise.
         */
        private fun onDialogDismiss(loggedIn: Boolean, swordDi: DialogInterface?) {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy2Arg(loggedIn, swordDi, null, 54412941483532L)
                if (swordProxy.isSupported) return
            }

//            如果对话框显示过则统计
            if (DefaultPrefs.getInstance()
                    .getBoolean("KEY_BIND_PHONE_ACTIVITY_DIALOG_SHOWN", false) == true
            ) {
                if (loggedIn)
                    EasyTraceReporter.reportSimple(EasyTraceKeys2.BIND_PHONE_ACT_DIALOG_BIND_SHOW)
                else
                    EasyTraceReporter.reportSimple(EasyTraceKeys2.BIND_PHONE_ACT_DIALOG_LOGIN_SHOW)
            }
        }

        /**
         * Sends the user to phone binding or to login, depending on the captured state, and
         * records a matching click event.
         */
        private fun onConfirmClick(
            loggedIn: Boolean,
            dialog: BindPhoneDialog,
            swordView: View?
        ) {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy3Arg(loggedIn, dialog, swordView, null, 54417236450829L)
                if (swordProxy.isSupported) return
            }

            if (loggedIn) {
                // Phone binding starts from the dialog's own context, while login below starts
                // from the context returned by AppState.getContext().
                PhoneBindHelper.startSetOrBindPhone(dialog.getContext(), true, "拉新拉活")
                EasyTraceReporter.reportSimple(EasyTraceKeys2.BIND_PHONE_ACT_DIALOG_BIND_CLICK)
            } else {
                KGSystemUtil.startLoginFragment(AppState.getContext(), "拉新拉活", "拉新拉活")
                EasyTraceReporter.reportSimple(EasyTraceKeys2.BIND_PHONE_ACT_DIALOG_LOGIN_CLICK)
            }
            // Dismissing here also runs the dismiss listener, so a confirm click leads to both a
            // click event and a show event when the shown flag is set.
            dialog.dismiss()
        }

        private fun onCloseRuleClick(
            dialog: BindPhoneDialog,
            swordView: View?
        ) {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy2Arg(dialog, swordView, null, 54421531418126L)
                if (swordProxy.isSupported) return
            }

            // Restores the activity content and hides the rule panel. If either view was not found
            // in the layout, the safe calls skip it.
            dialog.actContentView?.visibility = View.VISIBLE
            dialog.ruleView?.visibility = View.GONE
        }

        private fun onCloseButtonClick(
            dialog: BindPhoneDialog,
            swordView: View?
        ) {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy2Arg(dialog, swordView, null, 54425826385423L)
                if (swordProxy.isSupported) return
            }

            dialog.dismiss()
        }
    }

    /**
     * Has no effect while backgroundImage is null, for example when the layout has no
     * iv_background view.
     */
    fun setBackgroundDrawable(d: Drawable) {
        if (SwordSwitches.switches1 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy1Arg(d, this, 54404351548938L)
            if (swordProxy.isSupported) return
        }

        backgroundImage?.setImageDrawable(d)
    }

    private fun bindViews(container: View) {
        if (SwordSwitches.switches1 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy1Arg(container, this, 54400056581641L)
            if (swordProxy.isSupported) return
        }

        val confirm =
            ViewUtils.findView<View>(container, R.ViewIdResources.btn_ok) as TextView?
        val ruleDetail =
            ViewUtils.findView<View>(container, R.ViewIdResources.tv_rule_detail) as TextView?
        val loggedIn = CommonEnvManager.isLoggedIn()
        // Only a non-null, non-empty rule replaces the text. Otherwise the text that the layout
        // already holds stays as it is.
        if (dataBean.getData()?.getRule()?.isNotEmpty() == true) {
            ruleDetail?.text = dataBean.getData()?.getRule()
        }
        // The label comes from the same loggedIn value that onConfirmClick receives, so the text
        // and the action always agree.
        confirm?.text = if (loggedIn) "立即绑定" else "立即登录"
        confirm?.setOnClickListener( {
            onConfirmClick(
                loggedIn,
                this,
                it
            )
        })

        // Each close view gets a listener only if it exists in the body, because findView may
        // return null.
        ViewUtils.findView<View>(container, R.ViewIdResources.iv_close_rule)?.setOnClickListener( {
            onCloseRuleClick(
                this,
                it
            )
        })
        ViewUtils.findView<View>(container, R.ViewIdResources.iv_close_btn)
            ?.setOnClickListener( {
                onCloseButtonClick(
                    this,
                    it
                )
            })
    }


    /**
     * Returns 30dp converted to pixels for the current screen density.
     */
    override fun getConfigWindowPadding(context: Context?): Int {
        if (SwordSwitches.switches1 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy1Arg(context, this, 54387171679246L)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }

        return SystemUtils.dipToPx(30f)
    }

    override fun makeBodyView(): View {
        if (SwordSwitches.switches1 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 54391466646543L)
            if (swordProxy.isSupported) return swordProxy.result as View
        }

        // Inflating with a null parent means the layout_* attributes of the root view are not
        // applied.
        val view = LayoutInflater.from(context).inflate(R.layout.kg_bind_phone_act_dialog, null)
        // These lookups are cached in fields so that onCloseRuleClick and setBackgroundDrawable
        // can reach the panels later.
        actContentView = ViewUtils.findView<View>(view, R.ViewIdResources.rl_act_content)
        ruleView = ViewUtils.findView<View>(view, R.ViewIdResources.rl_rule)
        backgroundImage = ViewUtils.findView<View>(view, R.ViewIdResources.iv_background) as ImageView?
        return view
    }
}
