/*
 * A LinearLayout for blocks that can add children without requesting layout. It can also ask its
 * fragment to ignore it, or stop ignoring it, for default touch handling; the fragment is found by
 * the id given to setFragmentId.
 */
package com.zaltatro.modulekux.ui.view

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.KuxFragmentStore

open class KuxBlockView(context: Context) : LinearLayout(context) {

    private var fragmentId: String = "";

    fun addViewLayout(view: View) {
        // Index -1 appends the child with its own layout params, and true suppresses the layout
        // request.
        this.addViewInLayout(view, -1, view.layoutParams, true);
    }

    fun preventDefaultTouchBehaviour(isPrevent: Boolean = false) {
        try {
            val fragment = KuxFragmentStore.getInstance().getFragment(fragmentId)
            if (isPrevent) {
                fragment?.addIgnoredView(this)
            } else {
                fragment?.removeIgnoredView(this)
            }
        } catch (e: Exception) {
            val stack = Log.getStackTraceString(e)
            DebugLog.logErrorPair("kugou-native", "更新是否禁用默认的触摸行为失败 ${e} ${stack}")
        }
    }

    fun setFragmentId(fragmentId: String) {
        this.fragmentId = fragmentId
    }
}
