/*
 * Shows a horizontal row of dots for a paged banner, one dot per page, with the current page's dot
 * stretched into a wider pill. setCount changes the dot total, and only on a real change
 * rebuildDots recreates every child and selects index 0. setSelected then marks one child selected
 * and animates its width, while the others are reset to dotSize. One shared ValueAnimator drives
 * the widening, and cancelling it snaps the dot it was animating back to dotSize. Each DotView
 * paints a rounded rectangle whose color follows its selected flag, so only width and selection
 * state ever change.
 */
package com.zaltatro.ktv.android.oblerex.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.animation.AnimatorListenerAdapter;

// 自定义 Banner 视图指示器
public class KtvBannerViewIndicator11 extends LinearLayout {
    /**
     * Width of an unselected dot and the start value of the widening animation: 4dp as converted
     * by SystemUtils.dipToPx.
     */
    private static final int dotSize = SystemUtils.dipToPx(4.0f);
    /**
     * Final width of the selected dot (8dp against 4dp for dotSize); its height stays at size, so
     * the selected dot becomes a pill.
     */
    private static final int selectedDotSize = SystemUtils.dipToPx(8.0f);

    private int count;
    /**
     * Index last passed to setSelected or setSelected0; it is -1 until the first call and may hold
     * a value that matches no child.
     */
    private int selected;
    /**
     * Used as both width and height of each new dot and as the left margin between neighbours; the
     * constructor sets it to the same 4dp as dotSize.
     */
    private int size;
    /**
     * At most one width animation runs at a time; animateSelected replaces this reference on every
     * call.
     */
    private ValueAnimator animator;

    public KtvBannerViewIndicator11(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animator = null;
        this.count = 0;
        this.selected = -1;
        this.size = SystemUtils.dipToPx(4.0f);
        initView();
    }

    /**
     * Widens view from dotSize to selectedDotSize over 200 ms by writing each animated value as
     * its layout width. A running animation is cancelled first, and its cancel listener sets the
     * dot it had captured back to dotSize, so a quick move from dot 0 to dot 1 does not leave dot
     * 0 stuck halfway.
     */
    private void animateSelected(final View view) {
        // When SwordSwitches.switches2 is set and the SwordProxy call reports isSupported, the
        // method returns here without running its own body; most methods in this class open with
        // the same guard.
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(view, this, 203139069689872L).isSupported) {
                return;
            }
        }
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.animator.cancel();
        }
        this.animator = ValueAnimator.ofInt(dotSize, selectedDotSize);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator2) {
                // setViewWidth reassigns the layout params, so every frame triggers a new layout
                // of the row and shifts the dots after this one.
                KtvBannerViewIndicator11.applyDotWidth(KtvBannerViewIndicator11.this, view, ((Integer) valueAnimator2.getAnimatedValue()).intValue());
            }
        });
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy1Arg(animator, this, 203066055244311L).isSupported) {
                        return;
                    }
                }
                KtvBannerViewIndicator11.applyDotWidth(KtvBannerViewIndicator11.this, view, KtvBannerViewIndicator11.getDotSize());
            }
        });
        this.animator.setDuration(200L);
        this.animator.start();
    }

    private void initView() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 203096120015894L).isSupported) {
                return;
            }
        }
        // Orientation 0 is LinearLayout.HORIZONTAL, so the dots line up left to right.
        setOrientation(0);
    }

    private void resetDotWidth(View view) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(view, this, 203134774722071L).isSupported) {
                return;
            }
        }
        setViewWidth(view, dotSize);
    }

    /**
     * Changes only the width, and skips a view that has no layout params. Passing the same params
     * object back through setLayoutParams is what makes the view apply the new width.
     */
    private void setViewWidth(View view, int i) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(view, Integer.valueOf(i), this, 203143364657169L).isSupported) {
                return;
            }
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = i;
        view.setLayoutParams(layoutParams);
    }

    public View createDotView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 203130479754774L);
            if (proxy0Arg.isSupported) {
                return (View) proxy0Arg.result;
            }
        }
        return new DotView(getContext());
    }

    /**
     * Removes every child and adds count fresh dots, each size by size, with a gap of size before
     * every dot but the first. With count 3 and size 4dp the dots start at 0, 8dp and 16dp before
     * the first one is widened. A count of 0 or less leaves the row empty.
     */
    public void rebuildDots() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 203104709950992L).isSupported) {
                return;
            }
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < this.count; i++) {
            View createDotView = createDotView();
            LayoutParams layoutParams = new LayoutParams(this.size, this.size);
            if (i > 0) {
                layoutParams.leftMargin = this.size;
            }
            createDotView.setLayoutParams(layoutParams);
            addView(createDotView);
        }
        // Selection always resets to the first dot after a rebuild, and selected becomes 0 even
        // when no dot exists.
        setSelected(0);
    }

    public int getSelected() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 203109004918289L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.selected;
    }

    public int getSize() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 203117594852883L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.size;
    }

    /**
     * Rebuilds only when the value differs, so setting the same count again keeps the current
     * selection and widths.
     */
    public void setCount(int i) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(i), this, 203100414983191L).isSupported) {
                return;
            }
        }
        if (this.count != i) {
            this.count = i;
            rebuildDots();
        }
    }

    /**
     * Stores the index, then walks every child: the matching child is marked selected and
     * animated, and the rest are unselected and set to dotSize. An index outside 0 to childCount -
     * 1 leaves every dot narrow and unselected. Passing the index that is already selected replays
     * the widening from dotSize.
     */
    public void setSelected(int i) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(i), this, 203126184787477L).isSupported) {
                return;
            }
        }
        setSelected0(i);
        int childCount = getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View dotView = getChildAt(i2);
            if (i2 == i) {
                dotView.setSelected(true);
                animateSelected(dotView);
            } else {
                dotView.setSelected(false);
                resetDotWidth(dotView);
            }
        }
    }

    /**
     * Records the index only, with no change to the dots or the animation.
     */
    public void setSelected0(int i) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(i), this, 203113299885586L).isSupported) {
                return;
            }
        }
        this.selected = i;
    }

    /**
     * Draws itself as a filled rounded rectangle across its canvas; the colors are packed ARGB
     * ints, chosen by isSelected().
     */
    static class DotView extends View {
        private int selectedColor;
        private Paint paint;
        private int unselectedColor;

        public DotView(Context context) {
            super(context);
            this.unselectedColor = 1728053247;
            this.selectedColor = -1;
            this.paint = null;
            init();
        }

        public DotView(Context context, @Nullable AttributeSet attributeSet) {
            super(context, attributeSet);
            this.unselectedColor = 1728053247;
            this.selectedColor = -1;
            this.paint = null;
            init();
        }

        public DotView(Context context, @Nullable AttributeSet attributeSet, int i) {
            super(context, attributeSet, i);
            this.unselectedColor = 1728053247;
            this.selectedColor = -1;
            this.paint = null;
            init();
        }

        /**
         * Clears the will-not-draw flag so the framework calls draw for this view.
         */
        private void init() {
            if (SwordSwitches.switches2 != null) {
                if (SwordProxy.proxy0Arg(this, 203074645179409L).isSupported) {
                    return;
                }
            }
            setWillNotDraw(false);
        }

        @Override // android.view.View
        public void draw(Canvas canvas) {
            if (SwordSwitches.switches2 != null) {
                if (SwordProxy.proxy1Arg(canvas, this, 203087530081300L).isSupported) {
                    return;
                }
            }
            super.draw(canvas);
            // The Paint is created on the first draw and reused afterwards; only its color changes
            // between draws.
            if (this.paint == null) {
                this.paint = new Paint();
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setAntiAlias(true);
            }
            this.paint.setColor(isSelected() ? this.selectedColor : this.unselectedColor);
            // The corner radius is half the canvas height, using integer division, so a 4 by 4 dot
            // is a circle and an 8 by 4 dot is a capsule with radius 2.
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight()), canvas.getHeight() / 2, canvas.getHeight() / 2, this.paint);
        }
    }

    /**
     * Static access to dotSize for the animator's cancel listener.
     */
    static int getDotSize() {
        return dotSize;
    }

    /**
     * Static bridge that lets the anonymous animator listeners reach the private setViewWidth of a
     * given indicator.
     */
    static void applyDotWidth(KtvBannerViewIndicator11 ktvBannerViewIndicator11, View view, int i) {
        ktvBannerViewIndicator11.setViewWidth(view, i);
    }
}
