/*
 * Offers a View extension that removes the view from its ViewGroup parent via
 * TaskExecutor2.runOnUiOrPost.
 */
package com.norratra.ad.storage2

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.thread.TaskExecutor2

object ViewUtils2 {

    /**
     * 移除自己
     */
    @JvmStatic
    fun View.removeSelf() {
        TaskExecutor2.runOnUiOrPost {
            // 从父容器移除
            (parent as? ViewGroup)?.removeView(this)
        }
    }
}
