/*
 * Shows a star-rating survey question with one inflated item per option, each holding a star image
 * and the option name. Clicking an item stores its index as the selection, lights every star up to
 * and including it, then asks the ViewScheduleManager to show the first survey. getAnswer rejects
 * an unanswered required question by showing and registering the empty tip; otherwise it maps the
 * question number to the selected option's name. classifyVisibility puts the selected option's
 * show number in the shown list and every other option's show number in the hidden list.
 */
package com.zaltatro.android.app.util.survey.lite.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.survey.SurveyQuestion
import com.zaltatro.android.app.util.survey.lite.ViewScheduleManager
import com.zaltatro.common.R
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.framework.common.utils.CollectionUtil

class CClientSurveyStarView : LinearLayout, SurveyResult, CBaseView {

    var question: app.survey.SurveyQuestion? = null
        set(value) {
            field = value
            bindViews()
        }

    private val starItems = ArrayList<LinearLayout>()
    /**
     * Zero-based index of the chosen star. A value of -1 means nothing is chosen, which getAnswer
     * turns into star level 0.
     */
    private var selectedIndex = -1
    private var titleView: TextView? = null
    private var emptyTipView: TextView? = null

    var viewScheduleManager: ViewScheduleManager? = null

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
     * Reads the option name from the item's second child. An index outside starItems, such as -1,
     * or a child that is not a TextView returns an empty string.
     */
    private fun getItemText(index: Int): String {
        if (index > -1 && index < starItems.size) {
            try {
                val tvItem = starItems[index].getChildAt(1)
                if (tvItem is TextView) {
                    return tvItem.text.toString()
                }
            } catch (e: Exception) {
            }
        }
        return ""
    }

    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.view_client_inner_lite_survey_rate, this, true)
    }

    private fun bindViews() {
        // If the question is missing or has no options, the whole view is hidden and nothing is
        // built.
        if (question == null || CollectionUtil.isEmpty(question?.options)) {
            visibility = View.GONE
            return
        }
        // The title and items are built only on the first bind that has options. Later assignments
        // of question only repaint the stars from the existing items.
        if (titleView == null) {
            titleView = findViewById(R.id.tv_rate_title)
            titleView?.apply {
                text = question!!.title
                paint.isFakeBoldText = true
            }

            val container = findViewById<LinearLayout>(R.id.ll_items)
            question!!.options!!.forEach {
                val item = LayoutInflater.from(context).inflate(
                    R.layout.view_client_inner_lite_survey_rate_item, container, false
                ) as LinearLayout
                val starView = item.findViewById<ImageView>(R.id.iv_star)
                item.findViewById<TextView>(R.id.tv_title).text = it?.name
                starView.setImageResource(R.drawable.icon_lite_survey_rate_dark)
                container.addView(item)
                starItems.add(item)
            }
        }
        refreshStars()
    }

    private fun refreshStars() {
        // With selectedIndex 2, items 0, 1 and 2 get the lit image and the rest get the dark one;
        // with -1 every star is dark.
        starItems.forEachIndexed { index, item -> updateStar(item, index <= selectedIndex, index) }
        // If viewScheduleManager is not yet assigned when question is set, the call made during
        // that first bind does nothing.
        viewScheduleManager?.showFirstSurvey()
    }

    private fun updateStar(llSubRateView: LinearLayout, on: Boolean, index: Int) {
        val childAt = llSubRateView.getChildAt(0)
        // An item whose first child is not an ImageView returns before its tag and click listener
        // are set, so it cannot be selected.
        if (childAt !is ImageView) return
        childAt.setImageResource(
            if (on) R.drawable.icon_lite_survey_rate_light else R.drawable.icon_lite_survey_rate_dark
        )
        // The item's position is kept in its tag so a click can select it
        llSubRateView.tag = index
        llSubRateView.setOnClickListener { onStarClick(it) }
    }

    private fun onStarClick(view: View) {
        view.tag?.let {
            if (it is Int) {
                selectedIndex = it
                refreshStars()
            }
        }
    }


    override fun isAnswerEmpty(): Boolean {
        return ViewUtils.isVisible(emptyTipView)
    }

    override fun getAnswer(): Map<String, Any>? {
        // Converts the index to a one-based level, so 0 means no star is chosen.
        val starLevel = selectedIndex + 1
        val questionStruct = this.question
        if (questionStruct != null) {
            if (questionStruct.isMust == 1 && starLevel == 0) {
                if (emptyTipView == null)
                    emptyTipView = findViewById(R.id.tv_star_empty_tip)
                emptyTipView?.visibility = View.VISIBLE
                emptyTipView?.apply { viewScheduleManager?.registerView(this) }
                viewScheduleManager?.hideOthers(emptyTipView)
                return null
            } else {
                // An optional question with no selection gives an empty name here.
                return mapOf(
                    Pair(
                        questionStruct.number.toString(),
                        getItemText(selectedIndex)
                    )
                )
            }
        } else
            return null
    }

    override fun classifyVisibility(
        numShown: MutableList<String>, numHidden: MutableList<String>
    ) {
        val options = question?.options ?: return
        // Only the selected option's number is shown, all other options' numbers are hidden
        val targetShowNo = if (selectedIndex >= 0 && selectedIndex < options.size)
            options[selectedIndex]?.showNo
        else
            return
        options.forEach { option ->
            option?.showNo?.let {
                if (targetShowNo == it) {
                    if (!numShown.contains(it)) {
                        numShown.add(it)
                    }
                } else {
                    if (!numHidden.contains(it)) {
                        numHidden.add(it)
                    }
                }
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
