/*
 * Wraps a vertical ViewPager2 in the pull-to-refresh base so that loading can be triggered only by
 * pulling past the end of the pages, because the start edge never reports ready. The pager's inner
 * RecyclerView is captured when the base asks for the refreshable view. That captured view is
 * later the only input to the bottom-edge check.
 */
package com.zaltatro.android.app.nplayer.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.assistant.MessageLoadingFactory
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshBase
import com.zaltatro.ktv.android.common.widget.KG11RefreshingLoadingView
import com.zaltatro.ktv.android.common.widget.PullToUpperLoadingViewProxy
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection
import scroll.ScrollEdgeHelper

open class NPlayerPullToRefreshRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : KG11PullToRefreshBase<ViewPager2>(context, attrs), PullToUpperLoadingViewProxy.Callback {

    private var recyclerView: RecyclerView? = null
    private var proxyCallback: PullToUpperLoadingViewProxy.Callback? = null

    override fun createRefreshableView(context: Context, attrs: AttributeSet?): ViewPager2 {
        val pager = ViewPager2(context, attrs)
        // Gives the pager the platform list id, so lookups by android.R.id.list find it.
        pager.id = android.R.id.list
        // ViewPager2 keeps its RecyclerView as the first child
        recyclerView = pager.getChildAt(0) as RecyclerView?
        recyclerView?.setItemViewCacheSize(1)
        return pager
    }

    override fun getPullToRefreshScrollDirection(): ScrollDirection = ScrollDirection.VERTICAL

    override fun getPtrLoadingLayoutFactory(): LoadingLayoutFactory {
        // The factory calls back into this view as its PullToUpperLoadingViewProxy.Callback.
        return MessageLoadingFactory().also {
            it.setCallback(this)
        }
    }

    override fun getPullToUpperLoadingView(): KG11RefreshingLoadingView? = null

    override fun setProxyCallback(callback: PullToUpperLoadingViewProxy.Callback?) {
        proxyCallback = callback
    }

    /**
     * Pulling from the top is disabled in every state, so refresh can start only from the end
     * edge.
     */
    override fun isReadyForPullStart(): Boolean {
        return false
    }

    /**
     * Reports ready only when ScrollEdgeHelper finds the captured RecyclerView at its bottom.
     */
    override fun isReadyForPullEnd(): Boolean {
        return ScrollEdgeHelper.isAtBottom(recyclerView)
    }
}
