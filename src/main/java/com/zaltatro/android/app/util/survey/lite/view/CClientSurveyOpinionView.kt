/*
 * Shows a free-text survey question. Assigning question binds the title, hint, text colours and a
 * bordered input background to the views inflated by the constructors. Focusing the input asks the
 * shared ViewScheduleManager to show the submit button. getAnswer checks required questions: on
 * empty input it shows and registers the empty tip and asks the manager to hide the others;
 * otherwise it maps the question number to the cleaned text. isAnswerEmpty reports whether that
 * tip is visible.
 */
package com.zaltatro.android.app.util.survey.lite.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.dimens.Dimens
import app.survey.SurveyQuestion
import com.zaltatro.android.app.util.survey.lite.LiteSurveyHelper
import com.zaltatro.android.app.util.survey.lite.ViewScheduleManager
import com.zaltatro.common.R
import com.zaltatro.common.widget.ViewUtils
import skincolor.SkinColorKey
import skin.custom.SkinManager

class CClientSurveyOpinionView : LinearLayout, SurveyResult, CBaseView {

    /**
     * Each assignment binds the views again, so one instance can be given another question.
     * Binding relies on the layout the constructor has already inflated.
     */
    var question: SurveyQuestion? = null
        set(value) {
            field = value
            bindViews()
        }

    var viewScheduleManager: ViewScheduleManager? = null

    private var inputContainer: FrameLayout? = null
    private var editText: EditText? = null

    private var titleView: TextView? = null
    private var emptyTipView: TextView? = null

    private var inputBackground: GradientDrawable? = null

    constructor(context: Context?) : super(context) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        inflateLayout()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    /**
     * Creates the drawable only once and applies its fill, stroke and corner radius again on every
     * bind, so the same object stays the container background.
     */
    private fun updateBackground() {
        if (inputBackground == null) {
            inputBackground = GradientDrawable()
        }
        inputBackground?.setColor(Dimens.boldLineSpacing)
        inputBackground?.setStroke(Dimens.lineWidth, Dimens.accentColor)
        inputBackground?.cornerRadius = Dimens.marginSmall.toFloat()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.view_client_inner_lite_survey_opinion, this, true)
    }

    private fun bindViews() {
        // Child views are looked up only on the first bind; a null inputContainer means they have
        // not been found yet.
        if (inputContainer == null) {
            inputContainer = findViewById(R.id.fl_inputable)
            editText = findViewById(R.id.et_inputable)
            titleView = findViewById(R.id.tv_opinion_title)
            emptyTipView = findViewById(R.id.tv_input_empty_tip)
        }

        titleView?.apply {
            text = question?.title
            paint.isFakeBoldText = true
        }

        editText?.let {
            it.hint = question?.placeholder
            it.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
            it.setHintTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT))
        }

        updateBackground()
        inputContainer?.background = inputBackground
        // The listener reads viewScheduleManager only when focus arrives, so the manager may be
        // assigned after question. Losing focus does nothing.
        editText?.setOnFocusChangeListener { v, hasFocus ->
            when (hasFocus) {
                true -> {
                    viewScheduleManager?.showSubmitButton()
                }
                false -> {}
            }
        }
    }

    override fun isAnswerEmpty(): Boolean {
        return ViewUtils.isVisible(emptyTipView)
    }

    override fun getAnswer(): Map<String, Any>? {
        val questionStruct = this.question
        if (questionStruct != null) {
            // A required question (isMust 1) with empty input fails: the tip is shown and
            // registered, the other views are hidden, and null means no answer. An optional
            // question with empty input still returns an entry.
            if (questionStruct.isMust == 1 && TextUtils.isEmpty(editText?.text)) {
                ViewUtils.setVisible(emptyTipView)
                emptyTipView?.apply { viewScheduleManager?.registerView(this) }
                viewScheduleManager?.hideOthers(emptyTipView)
                return null
            } else {
                return mapOf(
                    Pair(
                        questionStruct.number.toString(),
                        LiteSurveyHelper.removeSymbol(editText?.text)
                    )
                )
            }
        } else
            return null
    }

    override fun classifyVisibility(
        numShown: MutableList<String>, numHidden: MutableList<String>
    ) {
        // A question without a show number goes into neither list, and a number already in a list
        // is not added twice.
        val showNumber = question?.showNo ?: return
        if (ViewUtils.isVisible(this)) {
            if (!numShown.contains(showNumber)) {
                numShown.add(showNumber)
            }
        } else {
            if (!numHidden.contains(showNumber)) {
                numHidden.add(showNumber)
            }
        }
    }

    fun setVisibilityChanged(visibility: Int) {
        // GONE后隐藏必填提示
        if (visibility == View.GONE) {
            emptyTipView?.visibility = View.GONE
        }
    }
}
