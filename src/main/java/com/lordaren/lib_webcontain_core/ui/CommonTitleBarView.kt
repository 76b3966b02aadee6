/*
 * Keeps one WebCommonTitleBar for the container, created by initView and dropped by release. Every
 * other call reaches the bar through a null check, so a call before initView or after release does
 * nothing. The bar's close button closes the host activity, not only the container fragment.
 */
package com.lordaren.lib_webcontain_core.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.lordaren.lib_webcontain_base.util.DisplayUtils
import com.lordaren.lib_webcontain_core.ui.interfaces.ICommonTitleBarView
import com.lordaren.lib_webcontain_core.ui.interfaces.IView
import com.lordaren.lib_webcontain_core.widget.WebCommonTitleBar

/**
 * The container's title bar: a WebCommonTitleBar 52dp high at the top of the container's root (the
 * space WebContainUiCenter leaves above the content). Its close button finishes the activity.
 */
class CommonTitleBarView(
    val fragment: Fragment,
    val activity: Activity,
    private val rootView: ViewGroup
) : ICommonTitleBarView, IView {

    /**
     * Null outside the initView-to-release window.
     */
    private var titleBar: WebCommonTitleBar? = null

    override fun initView(context: Context, parentView: ViewGroup) {
        val bar = WebCommonTitleBar(context)
        // Finishing the activity closes everything it hosts, even when the container is only one
        // fragment in it.
        bar.setOnCloseClickListener { activity.finish() }
        // The 52dp height becomes pixels through DisplayUtils. Only a RelativeLayout parent
        // honours ALIGN_PARENT_TOP.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(52f))
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        parentView.addView(bar, params)
        titleBar = bar
    }

    override fun setTitle(title: String?) {
        titleBar?.setTitle(title)
    }

    override fun setIOnBackLayoutClickListener(listener: View.OnClickListener?) {
        titleBar?.setOnBackLayoutClickListener(listener)
    }

    override fun showCloseBtn(show: Boolean) {
        titleBar?.showCloseBtn(show)
    }

    override fun setShareMenu(arrowColor: String?) {
        titleBar?.setShareMenu(arrowColor)
    }

    override fun setShareClickListener(listener: WebCommonTitleBar.OnRightBtnClickListener?) {
        titleBar?.setOnRightBtnClickListener(listener)
    }

    override fun showTitleBar() {
        // VISIBLE brings the bar back into the layout after hideTitleBar removed it.
        titleBar?.visibility = View.VISIBLE
    }

    override fun hideTitleBar() {
        // GONE frees the bar's 52dp, unlike INVISIBLE, which would keep the gap.
        titleBar?.visibility = View.GONE
    }

    override fun release() {
        // Removes the bar from rootView, not from the parentView that initView added it to.
        // Clearing the field turns later calls into no-ops and lets a new initView add a fresh
        // bar.
        titleBar?.let { rootView.removeView(it) }
        titleBar = null
    }
}
