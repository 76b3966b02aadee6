/*
 * Pull-to-stretch list whose header view is supplied from outside and is kept at or above a set
 * default height. The base class drives the drag. This subclass answers its position queries from
 * the first child and the header parent's scroll, and turns each requested height into
 * layout-param changes on the header and on an optional background view held at the same height.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FakeKgPullListView extends KGPullListView {
    int defaultHeaderHeight = -1;//设置默认的不可拖起高度

    private View headerBgView;//如果头部需要增加背景,设置该值

    public FakeKgPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isPullDownEnabled() {
        return true;
    }

    @Override
    protected boolean isListScrolledDown() {
        // True once the first visible row has moved above the list's top edge.
        return getChildAt(0).getTop() < 0;
    }

    @Override
    protected boolean isAtTop() {
        View parentView = (View) slideHeaderView.getParent();
        int parentScroll = parentView.getScrollY();
        // At top only when the header's parent is unscrolled and the first row sits exactly at the
        // list's top edge.
        return (parentScroll == 0) && (getFirstItem().getTop() == 0);
    }

    /**
     * 传入的头部view的高度是否还处于默认位置
     */
    public boolean isHeaderAtDefault() {
        // Until setDefaultSlideHeaderViewHeight runs the default is -1, so any real header height
        // counts as pulled.
        return slideHeaderView.getHeight() <= defaultHeaderHeight;
    }

    @Override
    public void setSlideHeaderView(View view) {
        slideHeaderView = view;
    }

    @Override
    protected int getCurSlideHeaderViewHeight() {
        // Reads the layout-param height last written by setHeaderHeight, not the measured height.
        return slideHeaderView.getLayoutParams().height;
    }

    @Override
    protected int getDefaultHeaderHeight() {
        return defaultHeaderHeight;
    }

    @Override
    protected View getFirstItem() {
        return getChildAt(0);
    }

    @Override
    protected View getHeaderView() {
        return slideHeaderView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        hasMeasured = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setDefaultSlideHeaderViewHeight(int defaultHeight) {
        // Negative heights, and calls made before the header is set, are ignored and leave the
        // default unchanged.
        if (defaultHeight < 0) {
            return;
        }
        if (slideHeaderView == null) {
            return;
        }
        defaultHeaderHeight = defaultHeight;
        ViewGroup.LayoutParams lp = slideHeaderView.getLayoutParams();
        lp.height = defaultHeight;
        if (slideHeaderView != null) {
            slideHeaderView.setLayoutParams(lp);
            slideHeaderView.invalidate();
        }

        if (headerBgView != null) {
            ViewGroup.LayoutParams params = headerBgView.getLayoutParams();
            params.height = defaultHeight;
            headerBgView.setLayoutParams(params);
            headerBgView.invalidate();
        }
    }

    @Override
    protected void setHeaderHeight(int height) {
        if (height < 0) {
            return;
        }
        if (slideHeaderView == null) {
            return;
        }

        // headerPulledDown flips only when the height crosses the default; a height equal to the
        // default leaves the flag as it was.
        if (height > defaultHeaderHeight && !headerPulledDown) {
            headerPulledDown = true;
        } else if (height < defaultHeaderHeight && headerPulledDown) {
            headerPulledDown = false;
        }
        ViewGroup.LayoutParams lp = slideHeaderView.getLayoutParams();
        // Example: with default 200, a request for 150 sets the flag false and is clamped to 200,
        // while a request for 260 sets it true and applies 260. With no default set (-1) there is
        // no clamp.
        if (defaultHeaderHeight != -1 && height < defaultHeaderHeight) {
            height = defaultHeaderHeight;
        }
        lp.height = height;
        if (slideHeaderView != null) {
            slideHeaderView.setLayoutParams(lp);
            slideHeaderView.invalidate();
        }

        // The background view gets the same clamped height so that it matches the header.
        if (headerBgView != null) {
            ViewGroup.LayoutParams params = headerBgView.getLayoutParams();
            params.height = height;
            headerBgView.setLayoutParams(params);
            headerBgView.invalidate();
        }
    }

    public void setHeaderBgView(View headerBgView) {
        this.headerBgView = headerBgView;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
