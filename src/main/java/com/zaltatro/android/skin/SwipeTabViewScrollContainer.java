package com.zaltatro.android.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.zaltatro.common.swipeTab.SwipeTabView;

/**
 * Horizontal scroller around the skin centre's tab row. syncIndicator keeps the selected tab (moved
 * by the paging offset toward the next one) in the middle. With a custom background, the
 * background is drawn as if it began mCustomLocationH pixels above this view (the height of the
 * title bar over it), so it lines up with the page background behind the title bar.
 */
public class SwipeTabViewScrollContainer extends HorizontalScrollView {
    private boolean mUseCustomBackground;
    private int mCustomLocationH;
    private Drawable mCustomBackground;

    public SwipeTabViewScrollContainer(Context context) {
        this(context, null);
    }

    public SwipeTabViewScrollContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeTabViewScrollContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
    }

    public void setmUseCustomBackground(boolean useCustomBackground) {
        this.mUseCustomBackground = useCustomBackground;
        if (useCustomBackground) {
            // The view's own background is taken over and drawn shifted in onDraw.
            if (getBackground() != null) {
                mCustomBackground = getBackground();
                setBackground(null);
            }
            setWillNotDraw(false);
        } else if (mCustomBackground != null) {
            setBackground(mCustomBackground);
            mCustomBackground = null;
        }
        invalidate();
    }

    public void setmCustomLocationH(int customLocationH) {
        this.mCustomLocationH = customLocationH;
        invalidate();
    }

    /**
     * Scrolls so that the tab at index, moved by positionOffset (0..1) of the way to the next tab,
     * sits in the middle; smoothly when animate is set.
     */
    public void syncIndicator(SwipeTabView tabView, int index, float positionOffset, boolean animate) {
        if (tabView == null) {
            return;
        }
        View child = tabView.getChildView(index);
        if (child == null || getWidth() == 0) {
            return;
        }
        View next = tabView.getChildView(index + 1);
        float center = child.getLeft() + child.getWidth() / 2f;
        if (next != null && positionOffset > 0f) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * positionOffset;
        }
        int target = (int) (center - getWidth() / 2f);
        if (animate) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mUseCustomBackground && mCustomBackground != null) {
            int save = canvas.save();
            canvas.translate(getScrollX(), -mCustomLocationH);
            mCustomBackground.setBounds(0, 0, getWidth(), getHeight() + mCustomLocationH);
            mCustomBackground.draw(canvas);
            canvas.restoreToCount(save);
        }
        super.onDraw(canvas);
    }
}
