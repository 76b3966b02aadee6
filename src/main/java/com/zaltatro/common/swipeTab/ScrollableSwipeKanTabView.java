/*
 * Horizontally scrolling tab strip that wraps one SwipeKanTabView and sizes its tabs from the
 * view's width and the tab count. setTabArray sets the tab widths before passing the titles on.
 * selectTab and setCurrentItem mark a tab and scroll so that tab sits toward the middle. When a
 * fade layout is present and there are more than four tabs, touch moves and selection switch its
 * edge fade off at the end of the strip. Each public method first offers the call to SwordProxy
 * and skips its own body when the proxy reports it supported.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import app.context2.AppState;

public class ScrollableSwipeKanTabView extends HorizontalScrollView {

    // Space left for a partially visible next tab when there are more than four tabs
    public static final int PEEK_WIDTH = DeviceInfoUtils.dpToPx(AppState.getContext(), 30.0f);
    private int tabHeight;
    private int tabCount;
    private int tabWidth;
    private int viewGroupWidth;
    private SwipeKanTabView swipeTabView;
    private FadeOverKanLinearLayout fadeLayout;

    public ScrollableSwipeKanTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ScrollableSwipeKanTabView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Fixed strip height from resources; the child tab view is laid out with this height.
        this.tabHeight = (int) AppState.getContext().getResources().getDimension(R.dimen.kg_common_swip_tab_height);
        // Screen width is only a starting value; onMeasure replaces it with the measured width.
        this.viewGroupWidth = DeviceInfoUtils.getScreenWidth(getContext());
        setWillNotDraw(false);
        initAttrs(context, attributeSet);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(context, attributeSet, this, 397473454755367L).isSupported) {
        }
    }

    private void initView() {
        this.swipeTabView = new SwipeKanTabView(getContext());
        // -1 is MATCH_PARENT, so the child fills the width it is given.
        this.swipeTabView.setLayoutParams(new FrameLayout.LayoutParams(-1, this.tabHeight));
        this.swipeTabView.setBackgroundColor(0);
        this.swipeTabView.setAutoSetBg(false);
        this.swipeTabView.setBottomLineVisible(false);
        addView(this.swipeTabView);
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 2 is ACTION_MOVE; the fade only changes while dragging a strip of more
                // than four tabs.
                if (motionEvent.getAction() != 2 || ScrollableSwipeKanTabView.this.tabCount <= 4 || ScrollableSwipeKanTabView.this.fadeLayout == null) {
                    return false;
                }
                // Hide the fade edge once scrolled to the end of the tab strip
                View childAt = ((HorizontalScrollView) view).getChildAt(0);
                // Example: child 1200 px wide, view 1080 px, scrollX 120 gives 1200 <= 1200, so
                // the right end is reached.
                if (childAt != null && childAt.getMeasuredWidth() <= view.getScrollX() + view.getWidth()) {
                    ScrollableSwipeKanTabView.this.fadeLayout.setFadeEnabled(false).refresh();
                    // Returning false on every path leaves the touch to the scroll view, so
                    // scrolling itself is unaffected.
                    return false;
                }
                ScrollableSwipeKanTabView.this.fadeLayout.setFadeEnabled(true).refresh();
                return false;
            }
        });
    }

    public SwipeKanTabView getSwipeTabView() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 397477749723168L);
            if (proxy0Arg.isSupported) {
                return (SwipeKanTabView) proxy0Arg.result;
            }
        }
        return this.swipeTabView;
    }

    public void setCurrentItem(int position) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(position, this, 397512109462048L).isSupported) {
            // Selection from outside never shows the indicator.
            selectTab(position, false);
        }
    }

    public void selectTab(int position, boolean showIndicator) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Integer.valueOf(position), Boolean.valueOf(showIndicator), this, 397503519526950L).isSupported) {
            this.swipeTabView.setCurrentItem(position);
            this.swipeTabView.setTabIndicatorVisible(showIndicator);
            scrollToTab(position);
            if (this.tabCount > 4 && this.fadeLayout != null) {
                // The fade stays on for every tab except the last.
                this.fadeLayout.setFadeEnabled(position != this.tabCount - 1).refresh();
            }
        }
    }

    public void scrollToTab(int position) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(position), this, 397494929592356L).isSupported) {
            // Prefer the real laid-out width of the first tab; before layout, the width computed
            // in setTabWidth is kept.
            if (getSwipeTabView().getTabView(0) != null) {
                this.tabWidth = getSwipeTabView().getTabView(0).getWidth();
            }
            // True when the tab's right edge lies within the first two-thirds of the width.
            // Example: width 1080, tab 200, position 1 gives 720 - 400 = 320 >= 0, so the scroll
            // target is negative and smoothScrollTo clamps it to the start.
            boolean fitsInView = ((this.viewGroupWidth * 2) / 3) - (this.tabWidth * (position + 1)) >= 0;
            int scrollX = calcScrollX(position);
            smoothScrollTo(fitsInView ? -scrollX : scrollX, 0);
        }
    }

    public void setTabArray(ArrayList<String> arrayList) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(arrayList, this, 397482044690465L).isSupported) {
            setTabWidth(arrayList.size());
            this.swipeTabView.setTabArray(arrayList);
        }
    }

    public void setTabWidth(int count) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(count), this, 397490634625059L).isSupported) {
            this.tabCount = count;
            // count must be nonzero; zero throws ArithmeticException.
            int width = this.viewGroupWidth / count;
            if (count > 4) {
                // Four tabs share the width minus the peek space. Example: width 1080 and a 90 px
                // peek give (1080 - 90) / 4 = 247 px per tab, with a 123 px fade.
                width = (this.viewGroupWidth - PEEK_WIDTH) / 4;
                if (this.fadeLayout != null) {
                    this.fadeLayout.setFadeEnabled(true).setFadeWidth(width / 2).refresh();
                }
            }
            this.tabWidth = width;
            // Pushes the width into the child so every tab uses it.
            getSwipeTabView().setCustomWidth(this.tabWidth);
        }
    }

    public void setViewGroupWidth(int width) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(width), this, 397464864820773L).isSupported) {
            this.viewGroupWidth = width;
            // The stored value holds only until the next onMeasure overwrites it.
            requestLayout();
        }
    }

    // Distance that centers the given tab in the view
    private int calcScrollX(int position) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(position), this, 397499224559653L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        // The tab's left edge minus half the space left beside one tab. Example: width 1080, tab
        // 247, position 5 gives |1235 - 416| = 819.
        return Math.abs((position * this.tabWidth) - ((this.viewGroupWidth - this.tabWidth) / 2));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Later width math in setTabWidth and scrollToTab uses this last measured width.
        this.viewGroupWidth = getMeasuredWidth();
    }
}
