/*
 * Coordinates survey view visibility: views are bound to string numbers, numbers can be marked
 * hidden, and survey views are registered in order. showFirstSurvey hides every survey view after
 * the first, then showChildren reveals the numbered views the first one reports, recursing through
 * nested survey views. A star view that reports no children triggers Callback.onCommit; if it
 * reports any, the submit button is shown instead. hideNumber and bindNumber can arrive in either
 * order, because hidden numbers are remembered separately.
 */
package com.zaltatro.android.app.util.survey.lite

import android.view.View
import com.zaltatro.android.app.util.survey.lite.view.CBaseView
import com.zaltatro.android.app.util.survey.lite.view.CClientSurveyStarView
import com.zaltatro.common.utils.DebugLog

class ViewScheduleManager(private val submitButton: View) {
    /**
     * Insertion-ordered maps keep numbers and views in registration order; a repeated bindNumber
     * replaces the earlier view.
     */
    private val hiddenNumbers = LinkedHashSet<String>()
    private val numberViews = LinkedHashMap<String, View>()
    private val views = ArrayList<View>()
    private val surveyViews = ArrayList<CBaseView>()
    private var callback: Callback? = null

    /**
     * Only the first list filled by classifyVisibility is used; numbers without a bound view are
     * skipped.
     */
    private fun showChildren(view: CBaseView) {
        val children = ArrayList<String>()
        view.classifyVisibility(children, ArrayList())
        if (children.size > 0) {
            for (child in children) {
                val childView = numberViews[child]
                if (childView != null) {
                    childView.visibility = View.VISIBLE
                    if (childView is CBaseView) {
                        showChildren(childView)
                    }
                }
            }
            if (view is CClientSurveyStarView) {
                showSubmitButton()
            }
        } else {
            if (view is CClientSurveyStarView) {
                callback?.onCommit()
            }
        }
    }

    fun registerView(view: View) {
        views.add(view)
    }

    /**
     * For example, with three survey views the second and third become GONE and only the first
     * one's children are revealed.
     */
    fun showFirstSurvey() {
        //直接显示第一个，不要求只有一个
        if (surveyViews.size < 1) {
            return
        }
        for ((index, view) in surveyViews.withIndex()) {
            if (index > 0 && view is View) {
                view.visibility = View.GONE
            }
        }
        showChildren(surveyViews[0])
    }

    fun hideNumber(number: String) {
        hiddenNumbers.add(number)
        if (DebugLog.isEnabled) {
            DebugLog.d("log.test.survey", "heyYouShouldBeHidden:$number")
        }
    }

    /**
     * Every registered view other than the argument is set GONE; passing null hides them all.
     */
    fun hideOthers(view: View?) {
        for (v in views) {
            if (v != view) v.visibility = View.GONE
        }
    }

    fun registerSurveyView(view: CBaseView) {
        if (!surveyViews.contains(view)) surveyViews.add(view)
    }

    /**
     * Returns true when hideNumber already recorded this number, so the caller learns that the
     * view should start hidden.
     */
    fun bindNumber(number: String, view: View): Boolean {
        numberViews[number] = view
        if (DebugLog.isEnabled) {
            DebugLog.d("log.test.survey", "heyIGotANumber:$number")
        }
        return hiddenNumbers.contains(number)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun showSubmitButton() {
        if (submitButton.visibility != View.VISIBLE) submitButton.visibility = View.VISIBLE
    }

    interface Callback {
        fun onCommit()
    }
}
