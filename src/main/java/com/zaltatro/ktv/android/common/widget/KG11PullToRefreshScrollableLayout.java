/*
 * Pull-to-refresh around a KtvScrollableLayout. The start is ready when the layout is unscrolled
 * and its helper reports either no scrollable view or the top. The end is ready when the layout's
 * scroll reaches its first child's height minus this view's height.
 * KG11PullToRefreshNewScrollableLayout builds on this with touch handling.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshScrollableLayout extends KG11PullToRefreshBase<KtvScrollableLayout> {

    public KG11PullToRefreshScrollableLayout(Context context) {
        super(context);
    }

    public KG11PullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshScrollableLayout(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshScrollableLayout(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226739913796639L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    @Override
    public KtvScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 226744208764440L);
            if (result.isSupported) {
                return (KtvScrollableLayout) result.result;
            }
        }
        KtvScrollableLayout scrollableLayout = new KtvScrollableLayout(context, attrs);

        // Gets the R.id.ktv_scrollablelayout id, and platform over-scroll effects are switched
        // off.
        scrollableLayout.setId(R.id.ktv_scrollablelayout);
        ViewCompat.setOverScrollMode(scrollableLayout, View.OVER_SCROLL_NEVER);

        return scrollableLayout;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226752798699034L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // For example, a child 1500 tall inside a wrapper 1000 tall is at the end once the
        // layout's scrollY reaches 500; without a child the end is never ready.
        View child = mRefreshableView.getChildAt(0);
        if (child != null) {
            return mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
        }
        return false;
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226748503731737L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Needs scrollY exactly 0; when the helper has a scrollable view, that view must also
        // report its top.
        return mRefreshableView.getScrollY() == 0 && (!mRefreshableView.getHelper().hasScrollableView() || mRefreshableView.getHelper().isTop());
    }
}
