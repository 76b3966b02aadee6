/*
 * Hosts a loading indicator inside an inner full-size frame and exposes two render props: "type"
 * is passed to the indicator and "frame" resizes the inner frame. Both views are created and
 * assigned in the constructor, so the lateinit fields are set before any setProp call can reach
 * them.
 */
package com.zaltatro.jalderel.android.widget

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zaltatro.common.widget.KG11CommLoadingView
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

class KKLoadingView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport {
    private lateinit var root: ViewGroup
    private lateinit var mLoadingView: KG11CommLoadingView

    override var jalderelRenderContext: IKuiklyRenderContext? = null

    init {
        setupLayout()
    }

    private fun setupLayout() {
        FrameLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
            KG11CommLoadingView(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
                )
            }.let {
                mLoadingView = it
                addView(it)
            }
        }.let {
            root = it
            addView(it)
        }

        // post puts startLoading on the UI thread's message queue, so it runs after construction
        // has finished.
        this.post {
            startLoadingAnimation(this)
        }
    }

    private fun startLoadingAnimation(view: KKLoadingView) {
        view.mLoadingView.startLoading()
    }

    override fun setProp(propKey: String, propValue: Any): Boolean {
        when (propKey) {
            "type" -> {
                // A non-Int value throws ClassCastException.
                mLoadingView.setType(propValue as Int)
                return true
            }
            "frame" -> {
                // Only the rect's size is used; for Rect(10, 20, 210, 120) the root becomes 200 by
                // 100 pixels and the offset is ignored.
                val rect = propValue as Rect
                root.layoutParams.width = rect.width()
                root.layoutParams.height = rect.height()
                root.requestLayout()
                return true
            }
        }
        return false
    }
}
