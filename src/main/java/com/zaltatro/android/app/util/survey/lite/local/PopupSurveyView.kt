/*
 * Builds a small popup survey card showing a question title, up to two answer buttons or a logo, a
 * close button and an optional tap-through link. bindQuestion inflates the layout, binds options
 * first and then sizes the title, because the title's width cap is derived from the widths of
 * whichever sibling views are visible at that moment. Clicks on the close area, an option or the
 * card go through private handlers to the Callback set by setCallback. Every method first asks
 * SwordProxy; when SwordSwitches.switches1 is set and the proxy reports isSupported, the method
 * returns early, or returns the proxy's result.
 */
package com.zaltatro.android.app.util.survey.lite.local

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.common.R
import com.zaltatro.common.R.id as ResIds
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.framework.common.utils.CollectionUtil
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.survey.QuestionOption
import app.survey.SurveyQuestion

class PopupSurveyView : KGUILinearLayout {

    /**
     * Receives the card's user actions; close and option clicks only reach it after setCallback
     * has been called.
     */
    interface Callback {
        fun onCloseClick(view: View)
        fun onFeedbackClick()
        fun onOptionClick(question: SurveyQuestion, opt: QuestionOption, view: View)
    }

    private var baseLayout: View? = null
    private var logoView: ImageView? = null
    private var descView: KGUITextView? = null
    private var yesOptionView: TextView? = null
    private var noOptionView: TextView? = null
    private var closeView: ImageView? = null

    /**
     * Kept separately from the inflated views so getQuestion and setQuestion can read and replace
     * it without rebinding.
     */
    private var question: SurveyQuestion? = null

    private var callback: Callback? = null

    /**
     * Blank space kept on each side of the card; getTextAvailableArea subtracts it twice.
     */
    private val sideMargin = SystemUtils.dipToPx(10f)

    /**
     * Extra pixels taken off the title width in bindQuestion; nothing in this class changes it
     * from 0.
     */
    private var widthOffset = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Call once the view exists, since each call inflates the layout into this view. A null
     * question still wires up the close button but sets no title, options or link.
     */
    fun bindQuestion(question: SurveyQuestion?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(question, this, 46312633042446L).isSupported) {
            return
        }

        this.question = question

        LayoutInflater.from(context).inflate(R.layout.view_qa_lite_survey_popup, this, true)
        baseLayout = findViewById(ResIds.ll_base)
        logoView = findViewById(ResIds.iv_logo)
        descView = findViewById(ResIds.tv_desc)
        yesOptionView = findViewById(ResIds.tv_opt_yes)
        noOptionView = findViewById(ResIds.tv_opt_no)
        // Both option buttons start hidden so bindOptions only reveals those that have data.
        ViewUtils.setGone(yesOptionView, noOptionView)
        closeView = findViewById(ResIds.iv_close)

        val qt = this.question
        if (qt != null) {
            val opts = qt.options
            // The logo appears only when there are no options, so the card shows either the logo
            // or answer buttons.
            if (CollectionUtil.isEmpty(opts)) {
                logoView?.visibility = View.VISIBLE
            } else {
                logoView?.visibility = View.GONE
                // Options are bound before the title is measured so that visible buttons count
                // against the title's available width.
                bindOptions(qt, opts!!)
            }
            val desc = qt.title
            if (desc != null) {
                // Gives the single-line pixel width of the title in the view's own paint, or 0 if
                // the view is missing.
                var descWidth = descView?.paint?.measureText(desc)?.toInt() ?: 0
                val textAreaWidth = getTextAvailableArea()
                if (DebugLog.debugEnabled) {
                    val sw = SystemUtils.pxToDip(SystemUtils.getScreenWidthOrDefault())
                    val textW = SystemUtils.pxToDip(descWidth)
                    val areaW = SystemUtils.pxToDip(textAreaWidth)
                    DebugLog.logDebugPair(
                        "log.test.widget",
                        "screenWidth:$sw , textWidth:$textW, textAreaWidth:$areaW"
                    )
                }
                // The title width is capped at the free space. For example, with a 1080 px screen,
                // 300 px of other views and a 30 px side margin, the area is 1080 - 300 - 60 =
                // 720, so a 900 px title gets 720.
                if (textAreaWidth < descWidth) {
                    descWidth = textAreaWidth
                }
                descView?.text = desc
                val descParams = descView?.layoutParams
                descParams?.width = descWidth - widthOffset
                descView?.layoutParams = descParams
            }
        }

        // Tints the close icon with a translucent black, drawn over its opaque pixels only.
        closeView?.colorFilter = PorterDuffColorFilter(
            Color.parseColor("#99000000"),
            PorterDuff.Mode.SRC_ATOP
        )

        // The listener sits on the fl_close container, not the icon, so taps anywhere in that area
        // close the card.
        findViewById<View>(ResIds.fl_close)?.setOnClickListener {
            onCloseClicked(it)
        }

        // Centres the card horizontally when its parent is a FrameLayout. The whole card becomes
        // clickable only when the question has a url.
        baseLayout?.also { base ->
            if (base.layoutParams is FrameLayout.LayoutParams) {
                (base.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            }
            val url = qt?.url
            if (url != null) {
                base.setOnClickListener {
                    onFeedbackClicked(url, it)
                }
            }
        }
    }

    private fun bindOptions(question: SurveyQuestion, options: List<QuestionOption?>) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(question, options, this, 46325517944841L).isSupported) {
            return
        }

        // Only the first two options can be shown, one per button; any further entries are
        // ignored.
        val optViews = arrayOf(yesOptionView, noOptionView)
        for (i in optViews.indices) {
            if (i >= options.size) {
                continue
            }
            // A null option leaves its button hidden and does not shift later options into its
            // place.
            val opt = options[i] ?: continue
            optViews[i]?.also {
                it.visibility = View.VISIBLE
                it.text = opt.name
                it.setOnClickListener { view ->
                    handleOptionClick(question, opt, view)
                }
            }
        }
    }

    /**
     * Returns the pixel width left for the title after the screen width loses the non-text widths
     * and both side margins; it can be negative on narrow screens.
     */
    private fun getTextAvailableArea(): Int {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 46316928009743L)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // Computed when bindQuestion calls it, so the result depends on which children are visible
        // at that moment.
        return SystemUtils.getScreenWidthOrDefault() - getWidthWithoutText() - sideMargin * 2
    }

    /**
     * 获取文本区域外的宽度
     */
    private fun getWidthWithoutText(): Int {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 46321222977544L)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // Sums, for each visible child of the base layout other than the title, its layoutParams
        // width, horizontal padding and, for margin params, its left and right margins. Then adds
        // the layout's own horizontal padding. Returns 0 when the base layout was never found.
        baseLayout?.also { base ->
            val rootView = base as ViewGroup
            var otherViewsWidth = 0
            for (i in 0 until rootView.childCount) {
                val child = rootView.getChildAt(i)
                if (ViewUtils.isVisible(child) && child.id != ResIds.tv_desc) {
                    if (DebugLog.debugEnabled) {
                        val logChild = rootView.resources.getResourceName(child.id)
                        val info =
                            "$logChild \n- width:${SystemUtils.pxToDip(child.layoutParams.width)} \n- margin:${SystemUtils.pxToDip((child.layoutParams as MarginLayoutParams).leftMargin)}, ${
                                SystemUtils.pxToDip(
                                    (child.layoutParams as MarginLayoutParams).rightMargin
                                )
                            } \n- padding:${SystemUtils.pxToDip(child.paddingLeft)}, ${
                                SystemUtils.pxToDip(
                                    child.paddingRight
                                )
                            } "
                        DebugLog.logDebugPair("log.test.widget", info)
                    }
                    // This reads the declared layout width, not the measured one, so it works
                    // before any layout pass has run.
                    otherViewsWidth += child.layoutParams.width
                    otherViewsWidth += (child.paddingLeft + child.paddingRight)
                    if (child.layoutParams is MarginLayoutParams) {
                        otherViewsWidth += (child.layoutParams as MarginLayoutParams).leftMargin
                        otherViewsWidth += (child.layoutParams as MarginLayoutParams).rightMargin
                    }
                }
            }
            if (DebugLog.debugEnabled) {
                val layoutPaddingInfo = "${rootView.resources.getResourceName(rootView.id)}\n" +
                        "- layoutPadding:${SystemUtils.pxToDip(rootView.paddingLeft)}, ${SystemUtils.pxToDip(rootView.paddingRight)}"
                DebugLog.logDebugPair("log.test.widget", layoutPaddingInfo)
                val sideInfo = "side: ${SystemUtils.pxToDip(sideMargin)}"
                DebugLog.logDebugPair("log.test.widget", sideInfo)
            }
            return otherViewsWidth + rootView.paddingLeft + rootView.paddingRight
        }
        return 0
    }

    fun setCallback(callback: Callback?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 46308338075149L).isSupported) {
            return
        }
        this.callback = callback
    }

    private fun onCloseClicked(v: View) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, v, null, 46329812912138L).isSupported) {
            return
        }
        callback?.onCloseClick(v)
    }

    /**
     * Opens the url in a web fragment on top of the current screen, without a menu or playing bar,
     * and then tells the callback.
     */
    private fun onFeedbackClicked(url: String, v: View) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(url, this, v, null, 46334107879435L).isSupported) {
            return
        }
        val args = Bundle()
        args.putString("web_url", url)
        args.putBoolean("felxo_fragment_has_menu", false)
        args.putBoolean("felxo_fragment_has_playing_bar", false)
        // The fragment is opened before the callback runs, so the callback fires after the page
        // has been requested.
        TopFragmentProvider.openFragment(KGFelxoWebFragment::class.java, args)
        callback?.onFeedbackClick()
    }

    /**
     * Passes the tapped option, its question and the clicked view to the callback; nothing happens
     * if no callback is set.
     */
    private fun handleOptionClick(
        question: SurveyQuestion,
        opt: QuestionOption,
        view: View
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(this, question, opt, view, null, 46338402846732L).isSupported) {
            return
        }
        callback?.onOptionClick(question, opt, view)
    }

    fun getCallback(): Callback? {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 46304043107852L)
            if (result.isSupported) {
                return result.result as Callback?
            }
        }
        return callback
    }

    fun getQuestion(): SurveyQuestion? {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 46295453173258L)
            if (result.isSupported) {
                return result.result as SurveyQuestion?
            }
        }
        return question
    }

    /**
     * Replaces only the stored question; the views keep what the last bindQuestion showed.
     */
    fun setQuestion(question: SurveyQuestion?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(question, this, 46299748140555L).isSupported) {
            return
        }
        this.question = question
    }

}
