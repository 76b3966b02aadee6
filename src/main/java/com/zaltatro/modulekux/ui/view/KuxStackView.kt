/*
 * A FrameLayout for stacked children that can append a child without requesting a new layout. It
 * can also ask the fragment stored under its id in KuxFragmentStore to add it to, or remove it
 * from, that fragment's ignored views. setFragmentId must come first for that lookup to succeed.
 */
package com.zaltatro.modulekux.ui.view

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.KuxFragmentStore

open class KuxStackView(context: Context) : FrameLayout(context) {

    private var fragmentId: String = ""

    fun setFragmentId(fragmentId: String) {
        this.fragmentId = fragmentId
    }

    fun addViewLayout(view: View) {
        // Index -1 appends at the end, and passing true skips requestLayout, so a layout pass has
        // to be triggered some other way.
        addViewInLayout(view, -1, view.layoutParams , true)
    }

    /**
     * 更新是否禁用拖拽行为
     *
     * @param isPrevent 是否禁用默认的拖拽行为
     */
    fun preventDefaultTouchBehaviour(isPrevent: Boolean = false) {
        try {
            val fragment = KuxFragmentStore.getInstance().getFragment(fragmentId)
            if (isPrevent) {
                fragment?.addIgnoredView(this)
            } else {
                fragment?.removeIgnoredView(this)
            }
        } catch (e: Exception) {
            DebugLog.logErrorPair("kugou-native", "更新是否禁用默认的触摸行为失败 $e ${Log.getStackTraceString(e)}")
        }
    }

}
