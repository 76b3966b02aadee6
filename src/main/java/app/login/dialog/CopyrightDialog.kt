/*
 * Builds a bottom sheet that asks the user to accept agreement and privacy documents, each named
 * as a tappable link inside one message. The constructor flag picks one of two messages. With it
 * set, the carrier type is read from LoginPresenter, and the message adds an operator terms link
 * whose name and target depend on that type. Cancel and confirm call optional listeners and then
 * dismiss. Links come from LinkSpan, which runs a callback on tap and draws the link text black
 * with no underline.
 */
package app.login.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.elder.ElderModeUtils
import app.stats.EasyTraceReporter
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.dialog8.BottomDialog
import com.zaltatro.common.utils.BitmapCropUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.uilib.widget.textview.KGUITextView
import mobilelogin.LoginPresenter
import skincolor.SkinColorKey
import skin.custom.SkinManager

/**
 * When isShowCmcc is true the message ends with an operator terms link; otherwise it lists only
 * the app's own documents.
 */
class CopyrightDialog(
    context: Context,
    isShowCmcc: Boolean
) : BottomDialog(context) {

    /**
     * Lazy lookups resolve on first access, which happens inside init.
     */
    private val messageView: TextView by lazy { findViewById(R.id.tv_copyright_message) }
    private val cancelButton: KGUITextView by lazy { findViewById(R.id.tvg_copyright_cancel) }
    private val confirmButton: KGUITextView by lazy { findViewById(R.id.tvg_copyright_confirm) }

    /**
     * Listeners are optional and read at click time, so setters called after construction still
     * take effect; the dialog closes whether or not one is set.
     */
    private var cancelListener: View.OnClickListener? = null
    private var confirmListener: View.OnClickListener? = null

    // Operator of the one-key login: 1 China Mobile, 2 China Unicom, 3 China Telecom
    private var loginType = -1

    init {
        setTitleAreaDividerVisible(false)
        hideNegativeBtn()
        if (isShowCmcc) {
            loginType = LoginPresenter.getOperatorInfo().operatorType
            initTextWithOperator()
        } else {
            initPlainText()
        }

        // Only the cancel button gets its border from the skin's gradient color.
        cancelButton.setBorderColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR))
        cancelButton.setOnClickListener {
            cancelListener?.onClick(cancelButton)
            dismiss()
        }
        confirmButton.setOnClickListener {
            confirmListener?.onClick(confirmButton)
            dismiss()
        }

        // Large text is applied last, after both message variants have been built.
        if (ElderModeUtils.isElderModeEnabled()) {
            ElderModeUtils.applyLargeText(contentView)
        }
    }

    /**
     * Span offsets are fixed and count characters from the start of message, so they must change
     * whenever the wording does.
     */
    private fun initTextWithOperator() {
        val privacyPolicy = "用户协议、隐私政策、儿童隐私政策、第三方信息共享清单"
        val operatorTerms = getOperatorTermsName()
        val message = "请阅读并同意 $privacyPolicy 和 $operatorTerms "
        val spannable = SpannableStringBuilder(message)

        // The prefix of six characters plus a space ends at index 7; the four-character agreement
        // name covers 7 to 11.
        spannable.setSpan(
            createLinkSpan { openUserAgreementWithOperator() },
            7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Index 11 is the separator, so the four-character privacy name covers 12 to 16.
        spannable.setSpan(
            createLinkSpan { openPrivacyPolicyWithOperator() },
            12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The six-character children's privacy name covers 17 to 23.
        spannable.setSpan(
            createLinkSpan { openChildPrivacyWithOperator() },
            17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The nine-character sharing-list name covers 24 to 33. Then the space, the joining
        // character and the space fill 33 to 35.
        spannable.setSpan(
            createLinkSpan { openThirdPartyPlaceholder() },
            24, 33, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The operator terms start at 36, and the span ends at length - 1 to leave the trailing
        // space out. This works for any length of the operator name.
        spannable.setSpan(
            createLinkSpan { reportAndOpenMigrateProtocolPlaceholder() },
            36, spannable.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            createLinkSpan { emptyOperatorAction() },
            spannable.length, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // stops the tapped link from being tinted.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        messageView.setTextColor(
            SkinManager.getInstance().getColor(
                SkinColorKey.SECONDARY_TEXT
            )
        )
        messageView.highlightColor = Color.TRANSPARENT
        messageView.text = spannable
    }

    private fun initPlainText() {
        // The sharing-list link starts at 26, after the space, joining character and space at 23
        // to 25, and ends at length - 1 to leave the trailing space out.
        val message = "请阅读并同意 用户协议、隐私政策、儿童隐私政策 和 第三方信息共享清单 "
        val spannable = SpannableStringBuilder(message)

        spannable.setSpan(
            createLinkSpan { openUserAgreement() },
            7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            createLinkSpan { openPrivacyPolicy() },
            12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            createLinkSpan { openChildPrivacyLink() },
            17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            createLinkSpan { openThirdPartyShare() },
            26, spannable.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            createLinkSpan { emptyAction() },
            spannable.length, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        messageView.movementMethod = LinkMovementMethod.getInstance()
        messageView.setTextColor(
            SkinManager.getInstance().getColor(
                SkinColorKey.SECONDARY_TEXT
            )
        )
        messageView.highlightColor = Color.TRANSPARENT
        messageView.text = spannable
    }

    private fun openUserAgreementWithOperator() {
        TopFragmentProvider.openUserAgreement(context)
    }

    private fun openPrivacyPolicyWithOperator() {
        TopFragmentProvider.openPrivacyPolicy(context)
    }

    private fun openChildPrivacyWithOperator() {
        TopFragmentProvider.openChildPrivacyPolicy(context)
    }

    private fun openThirdPartyPlaceholder() {
        TopFragmentProvider.openShareListPage(context)
    }

    private fun reportAndOpenMigrateProtocolPlaceholder() {
        reportAndOpenMigrateProtocol()
    }

    private fun emptyOperatorAction() {}

    private fun openUserAgreement() {
        TopFragmentProvider.openUserAgreement(context)
    }

    private fun openPrivacyPolicy() {
        TopFragmentProvider.openPrivacyPolicy(context)
    }

    private fun openChildPrivacyLink() {
        TopFragmentProvider.openChildPrivacyPolicy(context)
    }

    private fun openThirdPartyShare() {
        TopFragmentProvider.openShareListPage(context)
    }

    private fun emptyAction() {}

    /**
     * Carrier types 1 to 3 each get their own terms name; any other value, including -1, gets the
     * same name as type 1.
     */
    private fun getOperatorTermsName(): String {
        return when (loginType) {
            1 -> "中国移动认证服务条款"
            2 -> "中国联通认证服务条款"
            3 -> "中国电信天翼账号服务条款"
            else -> "中国移动认证服务条款"
        }
    }

    /**
     * Opens the agreement for types 1 to 3, and the type 1 agreement for anything else. The trace
     * label sent afterwards is the same for every carrier.
     */
    private fun reportAndOpenMigrateProtocol() {
        when (loginType) {
            1 -> TopFragmentProvider.openCmccAgreement(context)
            2 -> TopFragmentProvider.openUnicomAgreement(context)
            3 -> TopFragmentProvider.openTelecomAgreement(context)
            else -> TopFragmentProvider.openCmccAgreement(context)
        }
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(Function2Part1.ONE_KEY_LOGIN_PROTOCOL_CLICK).setSvar1("一键登录移动协议")
        )
    }

    fun setCancelListener(listener: View.OnClickListener) {
        cancelListener = listener
    }

    fun setConfirmListener(listener: View.OnClickListener) {
        confirmListener = listener
    }

    /**
     * The radius is 15dp in pixels. It goes into the first four of the eight radii, and the last
     * four are zero.
     */
    override fun getBitmapInNeeded(source: Bitmap?): Bitmap? {
        val radius = SystemUtils.dipToPx(15f).toFloat()
        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        return BitmapCropUtils.toRoundCornerBitmap(source, radii)
    }

    /**
     * The layout is inflated without a parent and returned as the only initial view.
     */
    override fun getInitialViews(): Array<View> {
        return arrayOf(
            layoutInflater.inflate(
                R.layout.dialog_copyright_confirm,
                null
            )
        )
    }

    private fun createLinkSpan(onClick: () -> Unit): ClickableSpan {
        return LinkSpan(onClick)
    }

    private class LinkSpan(private val callback: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            callback.invoke()
        }

        /**
         * Link text is forced black with no underline, which overrides the skin's secondary color
         * used for the rest of the message.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = Color.BLACK
        }
    }
}
