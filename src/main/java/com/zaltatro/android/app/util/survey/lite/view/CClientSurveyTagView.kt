/*
 * Renders one survey question as a row of selectable option chips with an optional free-text box,
 * and turns the selection into an answer map. Assigning question builds one
 * ClientSurveyTagItemView per option, each wrapped in a clickable FrameLayout inside the flow
 * layout, with the option object stored as the chip's tag. A click toggles the chip, keeps a
 * single choice unless multipleSelection is set, and then shows or hides the input box using state
 * that classifyVisibility left behind. getAnswer reads the chips back; when the answer is
 * incomplete it shows an empty tip and asks viewScheduleManager to hide other views, and
 * isAnswerEmpty then reports from those tips.
 */
package com.zaltatro.android.app.util.survey.lite.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.dimens.Dimens
import app.survey.QuestionOption
import app.survey.SurveyQuestion
import com.zaltatro.android.app.util.survey.lite.LiteSurveyHelper
import com.zaltatro.android.app.util.survey.lite.ViewScheduleManager
import com.zaltatro.common.R
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.FlowLayout
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.framework.common.utils.CollectionUtil
import skincolor.SkinColorKey
import skin.custom.SkinManager

class CClientSurveyTagView : LinearLayout, SurveyResult, CBaseView {

    /**
     * When false, selecting a chip deselects the previously clicked chip; when true, several chips
     * may stay selected and getAnswer joins their names.
     */
    var multipleSelection = false

    /**
     * Assigning a question runs buildTags immediately, so the view is filled with chips, or
     * hidden, as soon as it is set.
     */
    var question: SurveyQuestion? = null
        set(value) {
            field = value
            buildTags()
        }

    /**
     * Assigning a manager registers this view with it; the manager is later used for empty tips,
     * hiding other views and showing the submit button.
     */
    var viewScheduleManager: ViewScheduleManager? = null
        set(value) {
            field = value
            field?.registerSurveyView(this)
        }

    private var tagTitleView: TextView? = null

    /**
     * The chip clicked most recently, kept even after it is deselected; onTagClicked uses it to
     * clear the earlier choice in single-selection mode.
     */
    private var selectedItemView: ClientSurveyTagItemView? = null

    private var tagLayout: FlowLayout? = null
    private var inputLayout: View? = null
    private var inputView: EditText? = null
    private var inputEmptyTip: TextView? = null

    private var tagEmptyTip: TextView? = null

    private var strokeDrawable: GradientDrawable? = null

    /**
     * Set true only by classifyVisibility when a selected option has type 2, and reset by the next
     * updateInputState, which then shows the input box for pendingOption.
     */
    private var needsOptionInput = false
    private var pendingOption: QuestionOption? = null

    constructor(context: Context?) : super(context) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflateLayout()
    }

    /**
     * 选项带输入框
     */
    private fun showInputBox(placeHolder: String?, canBeBlanket: Boolean) {
        // The input views are looked up on the first call and reused afterwards.
        if (inputLayout == null) {
            inputLayout = findViewById(R.id.fl_inputable)
            inputView = findViewById(R.id.et_inputable)
            inputEmptyTip = findViewById(R.id.tv_input_empty_tip)
        }
        inputView?.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
        inputView?.setHintTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT))
        inputView?.hint = placeHolder
        // The tag holds canBeBlanket as a Boolean; getAnswer requires text whenever the tag is not
        // true, so a null tag also counts as required.
        inputView?.tag = canBeBlanket //用 TAG 标签记录输入框能否可以不填
        updateInputBackground()

        inputLayout?.background = strokeDrawable
        inputLayout?.visibility = VISIBLE
        // Hiding the input empty tip on every show clears a warning left by an earlier getAnswer.
        inputEmptyTip?.visibility = GONE
    }

    /**
     * Runs after each chip click; if classifyVisibility has flagged a selected type-2 option since
     * the last call, the box is shown and the flag cleared, otherwise the box is hidden.
     */
    private fun updateInputState() {
        viewScheduleManager?.showFirstSurvey()
        if (needsOptionInput) {
            val placeholder = pendingOption?.otherPlaceholder
            // An otherIsMust of 1 makes the text required; any other value, or a null
            // pendingOption, gives must = false, so the box may be left blank.
            val must = pendingOption?.otherIsMust == 1
            showInputBox(placeholder, !must)
            needsOptionInput = false
        } else {
            hideInputBox()
        }
    }

    private fun hideInputBox() {
        inputLayout?.visibility = GONE
        inputEmptyTip?.visibility = GONE
    }

    private fun hideEmptyTip() {
        tagEmptyTip?.visibility = GONE
    }

    /**
     * The drawable is created once, but its fill, stroke and corner radius are re-read from Dimens
     * on every call.
     */
    private fun updateInputBackground() {
        if (strokeDrawable == null) {
            strokeDrawable = GradientDrawable()
        }
        strokeDrawable?.setColor(Dimens.boldLineSpacing)
        strokeDrawable?.setStroke(Dimens.lineWidth, Dimens.accentColor)
        strokeDrawable?.cornerRadius = Dimens.marginSmall.toFloat()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_client_inner_lite_survey_tag, this, true)
    }

    private fun buildTags() {
        val question = question
        // With no question or an empty option list the whole view is hidden and no chips are
        // built.
        if (question == null || CollectionUtil.isEmpty(
                question.options
            )
        ) {
            visibility = GONE
            return
        }

        // The title view is found and its text set only on the first build; later builds keep that
        // text.
        if (tagTitleView == null) {
            tagTitleView = findViewById(R.id.tv_tag_title)
            tagTitleView?.paint?.isFakeBoldText = true
            tagTitleView?.text = question.title
        }

        tagLayout = findViewById(R.id.fl_tags)
        // The maximum line count equals the option count, so the flow layout can give every option
        // its own line.
        tagLayout?.setMaxLine(question.options!!.size)

        val paddingH = SystemUtils.dipToPx(4f)
        val paddingV = SystemUtils.dipToPx(5f)
        for (option in question.options!!) {
            val tagView = ClientSurveyTagItemView(context).apply {
                text = option?.name
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                // The option object is stored in the chip's tag; getAnswer and classifyVisibility
                // read it back for name, type and showNo.
                tag = option
            }
            val container = FrameLayout(context).apply {
                addView(tagView)
                // Each container gets 8 dp of right padding and 5 dp above and below, so
                // neighbouring chips sit 8 dp apart in a row and 10 dp apart between rows.
                setPadding(0, paddingV, paddingH * 2, paddingV)
                // The click listener sits on the padded container, so taps in the padding also
                // toggle the chip.
                setOnClickListener { onTagClicked(this@CClientSurveyTagView, tagView) }
            }
            // Both -2 values are ViewGroup.LayoutParams.WRAP_CONTENT for width and height.
            tagLayout?.addView(container, -2, -2)
        }
    }

    /**
     * Reads the tips that getAnswer last showed: true if the tag empty tip is visible, or if the
     * input box and its empty tip are both visible, since && binds tighter than ||.
     */
    override fun isAnswerEmpty(): Boolean {
        return ViewUtils.isVisible(tagEmptyTip) || ViewUtils.isVisible(inputLayout) && ViewUtils.isVisible(inputEmptyTip)
    }

    override fun getAnswer(): Map<String, Any>? {
        val question = question ?: return null

        /**
         * 1. 先判断是否是输入型
         */
        val count = tagLayout?.childCount ?: 0
        // A visible, required input box with no text blocks the answer before any chip is read:
        // its empty tip is shown and registered, other views are hidden and null is returned.
        if (ViewUtils.isVisible(inputLayout) && inputView != null && inputView?.tag != true && TextUtils.isEmpty(inputView?.text)) {
            ViewUtils.showView(inputEmptyTip)
            inputEmptyTip?.let { viewScheduleManager?.registerView(it) }
            viewScheduleManager?.hideOthers(inputEmptyTip)
            return null
        }

        // With no chips, null is returned without showing any tip.
        if (count <= 0) return null

        /**
         * 2. 获取选中的TAG
         */
        val items = ArrayList<String>()
        for (i in 0 until count) {
            (tagLayout?.getChildAt(i) as? ViewGroup)?.let {
                if (it.childCount > 0) {
                    val child = it.getChildAt(0)
                    if (child is ClientSurveyTagItemView && child.tag != null) {
                        if (child.isSelected && child.tag is QuestionOption) {
                            val op = child.tag as QuestionOption
                            var name = op.name.toString()
                            // 类型 2 的选项附带输入框内容
                            if (op.type == 2) {
                                if (ViewUtils.isVisible(inputLayout)) {
                                    name += " - ${LiteSurveyHelper.removeSymbol(inputView?.text)}"
                                }
                            }
                            items.add(name)
                        }
                    }
                }
            }
        }

        if (items.size > 0) {
            if (items.size == 1) {
                return mapOf(Pair(question.number.toString(), items[0]))
            }
            val text = TextUtils.join("\u222e", items)
            return mapOf(Pair(question.number.toString(), text))
        }

        // Nothing selected: the tag empty tip is looked up on first need, shown and registered,
        // other views are hidden, and null is returned.
        if (tagEmptyTip == null) {
            tagEmptyTip = findViewById(R.id.tv_tag_empty_tip)
            tagEmptyTip?.let { viewScheduleManager?.registerView(it) }
        }
        ViewUtils.showView(tagEmptyTip)
        tagEmptyTip?.let { viewScheduleManager?.registerView(it) }
        viewScheduleManager?.hideOthers(tagEmptyTip)
        return null
    }

    /**
     * Adds each option's showNo to numShown if selected or numHidden if not, skipping values
     * already present; for example A (showNo "3") selected and B (showNo "4") unselected add "3"
     * to numShown and "4" to numHidden. The lists are appended to, not cleared.
     */
    override fun classifyVisibility(numShown: MutableList<String>, numHidden: MutableList<String>) {
        val count = tagLayout?.childCount ?: 0
        for (i in 0 until count) {
            val child = tagLayout?.getChildAt(i)
            if (child is FrameLayout && child.childCount > 0) {
                val sub = child.getChildAt(0)
                if (sub is ClientSurveyTagItemView && sub.tag != null && sub.tag is QuestionOption) {
                    val ques = sub.tag as QuestionOption
                    if (ques.showNo != null) {
                        if (sub.isSelected) {
                            if (!numShown.contains(ques.showNo)) {
                                numShown.add(ques.showNo!!)
                            }
                        } else if (!numHidden.contains(ques.showNo)) {
                            numHidden.add(ques.showNo!!)
                        }
                    }

                    // A selected type-2 option is recorded for the next updateInputState; if
                    // several are selected, the last in layout order wins.
                    if (ques.type == 2) {
                        if (sub.isSelected) {
                            this.needsOptionInput = true
                            this.pendingOption = ques
                        }
                    }
                }
            }
        }
    }

    /**
     * Only GONE is handled, by hiding the tag empty tip; other values do nothing.
     */
    fun setVisibilityChanged(visibility: Int) {
        if (visibility == GONE) {
            hideEmptyTip()
        }
    }

    companion object {
        /**
         * Hides the input box, toggles the clicked chip and, in single-selection mode, clears the
         * previously clicked chip if it is still selected; updateInputState then re-evaluates the
         * box and the submit button is shown after every click, deselections included.
         */
        private fun onTagClicked(view: CClientSurveyTagView, g: ClientSurveyTagItemView) {
            view.hideInputBox()

            g.isSelected = !g.isSelected

            if (g.isSelected) {
                view.selectedItemView?.let {
                    if (it.isSelected && !view.multipleSelection) {
                        if (view.selectedItemView != g) {
                            view.selectedItemView?.isSelected = false
                        }
                    }
                }
            }

            // Recorded even when this click deselected g, so the next click compares against this
            // chip.
            view.selectedItemView = g

            view.updateInputState()
            view.viewScheduleManager?.showSubmitButton()
        }
    }
}
