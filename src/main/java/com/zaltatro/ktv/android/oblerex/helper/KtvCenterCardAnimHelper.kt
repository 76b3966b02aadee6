/*
 * Sets the height of a center card between a title-only folded height and a full expanded height,
 * and notifies an optional listener after each change. On construction it reads the initial folded
 * flag for the card key and sizes the card. setProgressListener then reports that starting state.
 * Each animate call computes the target height, skips repeated requests for the state already set,
 * logs an entrance event, assigns the new height directly, and reports progress 1f.
 */
package com.zaltatro.ktv.android.oblerex.helper

import android.animation.AnimatorSet
import android.view.View
import app.context2.AppState
import ktv.center.ClientInfo
import com.zaltatro.common.R
import com.zaltatro.common.widget.ViewUtils
import app.telemetry.FollowConfig
import analytics.EventReporter

class KtvCenterCardAnimHelper(
    private val cardRootView: View,
    private val cardKey: String,
    private val fromType: Int
) {

    /**
     * Both the folded height and part of computeHeight come from this value, so it must be
     * assigned before setupCardHeight runs.
     */
    private val titleHeight: Int
    private val contentLayout: View?
    private var started = false
    private var animatorSet: AnimatorSet? = null
    private var progressListener: IAnimateProgressListener? = null
    //当前展开状态 0-合并 1-展开
    private var expandState = -1
    //初始化是不是卡片合并的
    private val folded = FollowConfig.isFollowsOnline(cardKey)

    /**
     * Property initializers run in declaration order, so folded is already set when the card
     * height is chosen here.
     */
    init {
        titleHeight = AppState.getContext().resources.getDimensionPixelOffset(R.dimen.ktv_center_card_title_height)
        contentLayout = ViewUtils.findView(cardRootView,R.id.content_layout)
        setupCardHeight()
    }

    private fun setupCardHeight(){
        //初始化卡片的高度
        cardRootView.layoutParams = cardRootView.layoutParams?.apply {
            height = if (folded) titleHeight else computeHeight()
        }
    }

    /**
     * Calls the new listener once with 1f for the initial folded or expanded state, not for any
     * later state set by animate.
     */
    fun setProgressListener(listener: IAnimateProgressListener?){
        progressListener = listener
        if (folded){
            progressListener?.onFoldProgress(1f)
        }else{
            progressListener?.onExpandProgress(1f)
        }
    }

    private fun computeHeight(): Int {
        val contentHeight = cardRootView.resources.getDimension(R.dimen.ktv_friend_online_list_height).toInt()
        // Types 5 and 6 use the v2 dimension as the whole height without adding the title.
        // Example: a list height of 160 and a title of 40 give 200 for other types.
        val finalHeight = if (isTypeFive() || isTypeSix()) {
            cardRootView.resources.getDimension(R.dimen.ktv_friend_online_list_height_v2).toInt()
        } else {
            contentHeight + titleHeight
        }
        return finalHeight
    }

    private fun isTypeSix(): Boolean {
        return fromType == 6
    }

    private fun isTypeFive(): Boolean {
        return fromType == 5
    }

    /**
     * expandState starts at -1, so the first call always applies a height and logs the event, even
     * if it matches the initial folded state.
     */
    fun animate(expand: Boolean) {
        animatorSet?.cancel()
        animatorSet?.removeAllListeners()
        val finalHeight = computeHeight()
        //高度不大于0时直接返回
        if (finalHeight <= 0) {
            return
        }
        // This is the folded fraction of the full height. Example: title 40 over 200 gives 0.2,
        // and 200 × 0.2 gives about 40 once truncated by toInt.
        val cardFold = titleHeight * 1f / finalHeight
        val realHeight = finalHeight.toFloat()
        AnimatorSet()
        started = true
        if (expand && expandState == 1){
            //已展开直接返回
            return
        }
        if (!expand && expandState == 0){
            //已经折叠直接返回
            return
        }
        expandState = if (expand) 1 else 0
        // The event value is "1" for expanding and "2" for folding. It is sent only when the state
        // actually changes.
        EventReporter.onEvent(
            AppState.getContext(),
            "ktv_friend_entrance_show",
            "",
            if (expandState == 0) "2" else "1",
            (ClientInfo.getInstance()?.getState()).toString()
        )
        if (expand) {
            // 从折叠状态变为展开状态
            cardRootView.layoutParams = cardRootView.layoutParams?.apply {
                height = realHeight.toInt()
            }
            progressListener?.onExpandProgress(1f)
        } else {
            // 从展开状态变为折叠状态
            cardRootView.layoutParams = cardRootView.layoutParams?.apply {
                height = (realHeight * cardFold).toInt()
            }
            progressListener?.onFoldProgress(1f)
        }
    }

    companion object

    /**
     * Within this class, only progress 1f is ever passed, right after the height is assigned.
     */
    interface IAnimateProgressListener{
        fun onFoldProgress(progress:Float)
        fun onExpandProgress(progress:Float)
    }
}
