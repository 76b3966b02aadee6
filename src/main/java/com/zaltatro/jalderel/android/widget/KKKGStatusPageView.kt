/*
 * Shows one of three status pages inside a full-size frame, driven by render props: "type" picks
 * loading, error or empty, and "content" sets the text of whichever page is current. Each page
 * view is built on its first request and then kept, so later requests for the same type reuse it.
 * The string pageState links the two props, so "type" must arrive before "content" for the text to
 * reach the right view.
 */
package com.zaltatro.jalderel.android.widget

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.KGLoadEmptyCommonView
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

// 状态页：加载中 / 加载失败 / 空页面
class KKKGStatusPageView(context: Context) : FrameLayout(context),
    IKuiklyRenderViewExport {

    /**
     * Each page view stays null until its show method first runs; setContent skips a null view, so
     * text sent before the matching page exists is dropped.
     */
    private var loadingView: KG11CommLoadingView? = null
    private var errorView: KGLoadFailureCommonView1? = null
    private var emptyView: KGLoadEmptyCommonView? = null
    /**
     * Holds the last "type" value as given; an unrecognised value such as "other" is still stored,
     * after which setContent matches no branch.
     */
    private var pageState: String = ""

    override var jalderelRenderContext: IKuiklyRenderContext? = null

    init {
        initLayout()
    }

    private fun showEmptyPage() {
        if (DebugLog.isDebugEnabled) {
            DebugLog.logDebugPair("StatusPage", "createEmptyPage")
        }
        pageState = "empty"
        // On later calls the existing view is made visible instead of being added again, so the
        // frame holds at most one empty view.
        if (emptyView != null) {
            emptyView?.visibility = VISIBLE
        } else {
            emptyView = KGLoadEmptyCommonView(context, null).apply {
                val lp = LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                this@KKKGStatusPageView.addView(this, lp)
            }
        }
    }

    private fun showErrorPage() {
        if (DebugLog.isDebugEnabled) {
            DebugLog.logDebugPair("StatusPage", "createErrorPage")
        }
        pageState = "error"
        if (errorView != null) {
            errorView?.show()
        } else {
            errorView = KGLoadFailureCommonView1(context).apply {
                val lp = LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                lp.gravity = Gravity.CENTER
                this@KKKGStatusPageView.addView(this, lp)
            }
        }
    }

    private fun showLoadingPage() {
        if (DebugLog.isDebugEnabled) {
            DebugLog.logDebugPair("StatusPage", "createLoadingPage")
        }

        pageState = "loading"
        if (loadingView != null) {
            loadingView?.startLoading()
        } else {
            loadingView = KG11CommLoadingView(context).apply {
                val lp = LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                lp.gravity = Gravity.CENTER
                this@KKKGStatusPageView.addView(this, lp)
            }
        }
    }

    private fun showPage(type: String) {
        // type loading/error/empty
        when(type) {
            "loading" -> showLoadingPage()
            "error" -> showErrorPage()
            "empty" -> showEmptyPage()
        }
    }


    private fun initLayout() {
        val lp = LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER,
        )
        layoutParams = lp
    }

    /**
     * For example, after type "error" then content "Retry", pageState is "error" and
     * errorView.setText("Retry") runs; while pageState is still empty the call does nothing.
     */
    private fun setContent(content: String) {
        when (pageState) {
            "loading" -> loadingView?.setPageContentString(content)
            "error" -> errorView?.setText(content)
            "empty" -> emptyView?.setText(content)
        }
    }

    override fun setProp(propKey: String, propValue: Any) : Boolean {
        if (propKey == "type") {
            // A non-String value here throws ClassCastException; pageState is set before showPage,
            // which sets it again for the three known types.
            pageState = propValue as String
            showPage(pageState)
            return true
        }
        if (propKey == "content") {
            setContent(propValue as String)
            return true
        }
        return false
    }
}
