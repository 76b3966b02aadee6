/*
 * A SwipeTabView that replaces the base indicator with a translucent pill drawn behind the
 * selected tab. init hides the base indicator and gives selected and unselected tabs the same text
 * size of 13; onDraw reads the base selection state (mSelectedPosition, mSelectionOffset) and
 * slides the pill between neighbouring tabs as a swipe progresses.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class MainStyleSwipeTabView extends SwipeTabView {
    private final int indicatorHeight = SystemUtils.dipToPx(27);

    public MainStyleSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainStyleSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396404007882790L).isSupported) {
            return;
        }
        super.init();
        setHideIndicator(true);
        selectedTabSize = 13;
        unSelectedTabSize = 13;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = mTabContent.getChildCount();
        if (childCount <= 0) {
            return;
        }
        // mSelectedPosition must name an existing child; an empty row has already returned above.
        View currentTabView = mTabContent.getChildAt(mSelectedPosition);
        View nextTabView = null;
        if (mSelectedPosition + 1 < childCount) {
            nextTabView = mTabContent.getChildAt(mSelectedPosition + 1);
        }
        int left;
        int right;
        int currentWidth = currentTabView.getWidth();
        // On the last tab there is no next tab, so both values fall back to the current tab and
        // the pill stays put whatever the offset.
        int nextWidth = nextTabView != null ? nextTabView.getWidth() : currentWidth;
        int currentLeft = currentTabView.getLeft();
        int nextLeft = nextTabView != null ? nextTabView.getLeft() : currentLeft;
        // interpolate the pill between the current and the next tab while swiping
        right = (int) (currentWidth + (nextWidth - currentWidth) * mSelectionOffset);
        // right holds a width, not an edge. Example: current left 0 width 100, next left 100 width
        // 60, offset 0.5 give width 80 and left 50, so the pill spans 50..130.
        left = (int) (currentLeft + (nextLeft - currentLeft) * mSelectionOffset);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        int usefulIndicatorTopOffset = (getHeight() - indicatorHeight) / 2;
        this.mIndicatorRectF.set(left, usefulIndicatorTopOffset, left + right, usefulIndicatorTopOffset + indicatorHeight);
        // A radius of half the 27dp height gives fully round ends; the pill is centred vertically
        // in the view.
        int r = indicatorHeight / 2;
        mIndicatorPaint.setColor(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.15f));
        canvas.drawRoundRect(mIndicatorRectF, r, r, mIndicatorPaint);
    }
}
