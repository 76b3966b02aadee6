package com.zaltatro.common.useraccount.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.login.dialog.CopyrightDialog
import app.splash.SplashMiitRecorder
import app.stats.EasyTraceReporter
import app.ui.dpToPxInt
import ui.visibility.setGone
import ui.visibility.setVisible

import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.useraccount.dialog.LoginBottomDialog.OnCopyrightConfirmCallback
import com.zaltatro.common.useraccount.dialog.UserLoginBottomDialog
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout

import login.presenter.FeatureGate
import mobilelogin.LoginPresenter

class CopyrightPromptLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0) : KGUILinearLayout(context, attributeSet, i) {
    /**
     * Sent as svar1 in the trace events for user-agreement and privacy clicks. It stays empty
     * unless a caller sets it.
     */
    var sourceType = ""

    /**
     * Each lazy view is looked up among the inflated children on first read, so it must not be
     * read before init inflates the layout.
     */
    val mCheckbox: LoginPrivacyCheckBox by lazy { findViewById<LoginPrivacyCheckBox>(R.id.copytightCheckBox) }
    val mKgLoginCopyrightPrompt: TextView by lazy { findViewById<TextView>(R.id.kg_login_copyright_prompt) }
    val mCmccCopyrightServer: TextView by lazy { findViewById<TextView>(R.id.cmcc_copyright_server) }
    val mKgLoginCopyrightServer: TextView by lazy { findViewById<TextView>(R.id.kg_login_copyright_server) }
    val mTvHe: TextView by lazy { findViewById<TextView>(R.id.tv_he) }
    val mKgLoginCopyrightPrivacy: TextView by lazy { findViewById<TextView>(R.id.kg_login_copyright_privacy) }
    val mPrivacylayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.privacyLayout) }
    private val mCopyrightCheckboxLayout by lazy { findViewById<LinearLayout>(R.id.login_checkbox_layout) }

    init {
        gravity = Gravity.CENTER
        // Must run before setMobileType and the listener setup below, because both read the lazy
        // views.
        LayoutInflater.from(context).inflate(R.layout.layout_login_copyright_prompt, this)
        // An empty type takes the hide branch. If the XML already leaves the carrier link GONE,
        // that branch returns early and nothing changes.
        setMobileType("")
        // The whole checkbox row toggles the state, not just the box itself.
        mCopyrightCheckboxLayout.setOnClickListener { onCheckboxClick(this) }
        mKgLoginCopyrightServer.setOnClickListener { onKgServerClick(context, this) }
        mKgLoginCopyrightPrivacy.setOnClickListener { onPrivacyClick(context, this) }
        mCmccCopyrightServer.setOnClickListener { onCmccServerClick(context) }
    }

    /**
     * Maps a carrier name to its agreement title. An empty or unknown value falls back to the
     * China Mobile title.
     */
    private fun getAgreementTitle(mobileType: String): String {
        return when (mobileType) {
            "移动" -> "《中国移动认证服务条款》"
            "联通" -> "《中国联通认证服务条款》"
            "电信" -> "《中国电信天翼账号服务条款》"
            else -> "《中国移动认证服务条款》"
        }
    }

    fun setCheckboxColors(normalColorRes: Int, pressColorRes: Int, notCheckColorRes: Int, normalColorAlpha: Float = 1f, pressColorAlpha: Float = 1f, notCheckColorAlpha: Float = 1f) {
        this.mCheckbox.setColorStates(normalColorRes, pressColorRes, notCheckColorRes, normalColorAlpha, pressColorAlpha, notCheckColorAlpha)
    }

    fun showCopyrightConfirmDialog(callback: OnCopyrightConfirmCallback, context: Context) {
        // The dialog is told whether the carrier agreement link is currently shown.
        val copyrightDialog = CopyrightDialog(context, mCmccCopyrightServer.visibility == View.VISIBLE)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(UserLoginBottomDialog.getLogTag(), " showCopyrightConfirmDialog : :")
        }
        copyrightDialog.setConfirmListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Ticks the box before the callback, so the callback sees isCopyrightChecked() as
                // true.
                setCopyrightChecked(true)
                callback.onCopyrightConfirmed()
            }
        })
        copyrightDialog.show()
    }

    /**
     * For example, when the box is already checked, listener runs at once. When it is unchecked,
     * listener runs only if the user confirms in the dialog, and otherwise it never runs.
     */
    fun runIfChecked(listener: () -> Unit, context: Context) {
        if (mCheckbox.isChecked) {
            listener()
        } else {
            showCopyrightConfirmDialog(ConfirmClickAdapter(listener), context)
        }
    }

    fun isCopyrightChecked(): Boolean {
        return mCheckbox.isChecked
    }

    fun setCopyrightChecked(isChecked: Boolean) {
        mCheckbox.isChecked = isChecked
    }

    fun setCopyrightTextColor(color : Int) {
        mKgLoginCopyrightPrivacy.setTextColor(color)
        mCmccCopyrightServer.setTextColor(color)
        mKgLoginCopyrightServer.setTextColor(color)
    }

    /**
     * 不展示运营商协议，需要调整UI
     */
    fun setMobileType(mobileType: String) {
        // Fresh params copy only width and height, which drops the old constraints. Each branch
        // then sets its own anchors.
        val params = ConstraintLayout.LayoutParams(mPrivacylayout.layoutParams.width, mPrivacylayout.layoutParams.height)
        if (mobileType.isNotEmpty()) {
            // Once the link is visible, further non-empty calls return here, so a later, different
            // type does not change the title.
            if (mCmccCopyrightServer.visibility == View.VISIBLE) {
                return
            }
            ViewUtils.setPadding(mPrivacylayout, 0, dpToPxInt(5), 0, dpToPxInt(5))
            mCmccCopyrightServer.setVisible()
            mCmccCopyrightServer.text = getAgreementTitle(mobileType)
            // With the gate enabled, the title loses its 《》 marks.
            if (FeatureGate.isEnabled) {
                mCmccCopyrightServer.text = mCmccCopyrightServer.text.toString().replace("《", "").replace("》", "")

            }
            // Places the privacy row below the prompt text, centred horizontally in the parent.
            params.topToBottom = R.id.kg_login_copyright_prompt
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            // The accessibility description lists the carrier title, the prompt and the user
            // agreement.
            mCopyrightCheckboxLayout.contentDescription = "是否同意${mCmccCopyrightServer.text} ${mKgLoginCopyrightPrompt.text} ${mKgLoginCopyrightServer.text}"
        } else {
            if (mCmccCopyrightServer.visibility == View.GONE) {
                return
            }
            // A height of 0 together with top and bottom constraints on the prompt makes the row
            // match the prompt's height. The row then sits inline to the prompt's right.
            params.height = 0
            mCmccCopyrightServer.setGone()
            ViewUtils.setPadding(mPrivacylayout, 0, 0, 0, 0)
            params.topToTop = R.id.kg_login_copyright_prompt
            params.leftToRight = R.id.kg_login_copyright_prompt
            params.bottomToBottom = R.id.kg_login_copyright_prompt
            // Clears the right-to-parent constraint that the visible branch sets.
            params.rightToRight = ConstraintLayout.LayoutParams.UNSET
            mCopyrightCheckboxLayout.contentDescription = "是否同意${mKgLoginCopyrightPrompt.text} ${mKgLoginCopyrightServer.text}"
        }
        mPrivacylayout.layoutParams = params
        // Re-lays out the layout after the params change.
        requestLayout()
    }

    fun setNormalTextColor(textColor: Int) {
        mKgLoginCopyrightPrompt.setTextColor(textColor)
        mTvHe.setTextColor(textColor)
    }

    /**
     * Wraps a plain lambda so runIfChecked can pass it as the dialog's confirm callback.
     */
    class ConfirmClickAdapter(private val clickListener: ()-> Unit) : OnCopyrightConfirmCallback {

        override fun onCopyrightConfirmed() {
            clickListener()
        }
    }

    companion object {
        /**
         * Does nothing when context is null. Otherwise it opens the user agreement and reports the
         * click with the holder's sourceType.
         */
        private fun onKgServerClick(context: Context?, costructPropertyHolder: CopyrightPromptLayout) {
            context?.let {
                TopFragmentProvider.openUserAgreement(it)
                EasyTraceReporter.reportDefault(WidgetTraceTask(Function2Part1.wv).setSvar1(costructPropertyHolder.sourceType))
            }
        }

        private fun onPrivacyClick(context: Context?, costructPropertyHolder: CopyrightPromptLayout) {
            context?.run {
                // Records the privacy click before the policy page opens.
                SplashMiitRecorder.getInstance().recordHaveClickPrivacy()
                TopFragmentProvider.openPrivacyPolicy(this)
                EasyTraceReporter.reportDefault(WidgetTraceTask(Function2Part1.xv).setSvar1(costructPropertyHolder.sourceType))
            }
        }

        private fun onCheckboxClick(costructPropertyHolder: CopyrightPromptLayout) {
            // Inverts the current checked state through setCopyrightChecked.
            costructPropertyHolder.setCopyrightChecked(!costructPropertyHolder.mCheckbox.isChecked)
        }

        private fun onCmccServerClick(context: Context?) {
            context?.let {
                // Picks the page from the operator info in LoginPresenter, not from the type given
                // to setMobileType. Type 2 opens the Unicom page, type 3 the Telecom page, and any
                // other value the CMCC page.
                when (LoginPresenter.getOperatorInfo().operatorType) {
                    2 -> {
                        TopFragmentProvider.openUnicomAgreement(it)
                    }
                    3 -> {
                        TopFragmentProvider.openTelecomAgreement(it)
                    }
                    else -> {
                        TopFragmentProvider.openCmccAgreement(it)
                    }
                }
            }
        }
    }
}
