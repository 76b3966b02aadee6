/*
 * Draws one faint dot per page and one filled dot whose position follows currentPage plus
 * pageOffset. setViewPager registers the view as the pager's page change listener. Each pager
 * callback first updates that state and then passes the call on to the listener set by
 * setOnPageChangeListener, if any. onMeasure and onDraw both take the number of dots from
 * dotCount, so a count change needs both a new layout and a redraw.
 */
package com.zaltatro.android.app.startguide.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current one filled: it follows the pager's
 * page changes (gliding with the scroll unless snap is set). setCount overrides the number of dots
 * (e.g. when the adapter repeats its pages); the dot of page i is then i % count.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are 3dp and 6dp in pixels; at density 2 they are 6px and 12px.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;
    private boolean snap;
    /**
     * -1 means no override: dotCount falls back to the adapter's count, or 0 without a pager or
     * adapter.
     */
    private int count = -1;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x66FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        // The same pager again returns early, so this view is not added to it as a listener twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // The old pager is detached first, so its scrolling no longer moves these dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // Starting from the pager's current item puts the filled dot right before any scroll
            // happens.
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    /** The number of dots; below 0 the adapter's count is used. */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage is set here as well, so the dot moves even when no pager is attached.
        currentPage = item;
        invalidate();
    }

    private int dotCount() {
        if (count >= 0) {
            return count;
        }
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = dotCount();
        // With 4 dots at density 2 the width is 4*12 + 3*12 = 84px plus padding; the extra 1 makes
        // up for the cast to int dropping the fraction.
        int width = (int) (getPaddingLeft() + getPaddingRight() + n * 2 * radius + Math.max(0, n - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = dotCount();
        // With zero or one dot nothing is drawn, though the view still takes its measured height.
        if (n <= 1) {
            return;
        }
        float step = 2 * radius + gap;
        float total = n * 2 * radius + (n - 1) * gap;
        // left is the centre of the first dot, with the row centred in the space between the
        // paddings.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(left + i * step, cy, radius, pagePaint);
        }
        // Pages beyond the dot count wrap around: with count 3, page 4 fills dot 1.
        int page = currentPage % n;
        float offset = snap ? 0f : pageOffset;
        float cx = left + (page + offset) * step;
        // From the last dot a positive offset would slide the filled dot past the end of the row,
        // so it stays on that dot.
        if (page == n - 1 && offset > 0) {
            cx = left + page * step;
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While an unsnapped scroll is under way, onPageScrolled already moves the dot, so a
        // selection only updates it once the offset is 0.
        if (snap || pageOffset == 0f) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
