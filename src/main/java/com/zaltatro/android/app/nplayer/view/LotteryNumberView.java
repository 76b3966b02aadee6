/*
 * Paints prefixText followed by shownNumber, centred inside the padding, and sizes itself to the
 * prefix plus currentNumber in the paint's font. setNumberImmediately moves currentNumber and
 * remembers the old target in preNumber. animateFromPreNumber runs a ValueAnimator that writes
 * each intermediate integer into shownNumber and invalidates. Cancelling the animator on each new
 * call and on detach means only one animation drives shownNumber at a time.
 */
package com.zaltatro.android.app.nplayer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a number after an optional prefix (for example "+12"). setNumberImmediately shows the new
 * number at once and keeps the one shown before it; animateFromPreNumber then counts up (or down)
 * from that earlier number to the current one.
 */
public class LotteryNumberView extends View {
    private static final long ANIMATION_DURATION_MS = 600L;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String prefixText = "";
    /**
     * The target value; onMeasure sizes the view from it.
     */
    private int currentNumber;
    /**
     * The target held before the last setNumberImmediately; animateFromPreNumber starts its count
     * here.
     */
    private int preNumber;
    /**
     * The value onDraw paints; it lags behind currentNumber while an animation runs.
     */
    private int shownNumber;
    private ValueAnimator animator;

    public LotteryNumberView(Context context) {
        this(context, null);
    }

    public LotteryNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setPrefixText(String prefix) {
        prefixText = prefix == null ? "" : prefix;
        requestLayout();
        invalidate();
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setNumberImmediately(int number) {
        cancelAnimation();
        // This takes the previous target, not the value on screen. If a count from 3 to 10 is at 6
        // and setNumberImmediately(12) arrives, preNumber becomes 10.
        preNumber = currentNumber;
        currentNumber = number;
        shownNumber = number;
        requestLayout();
        invalidate();
    }

    public void animateFromPreNumber() {
        cancelAnimation();
        // With nothing to count, no animator is made and the target is simply drawn.
        if (preNumber == currentNumber) {
            shownNumber = currentNumber;
            invalidate();
            return;
        }
        // preNumber is left unchanged here, so a second call replays the same count. For example,
        // 5 to 12 steps through the integers between them over 600 ms.
        animator = ValueAnimator.ofInt(preNumber, currentNumber);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields boxed Integer values, hence the cast.
                shownNumber = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Cancelling before dropping the reference stops old update callbacks from overwriting
            // shownNumber.
            animator.cancel();
            animator = null;
        }
    }

    private String shownText() {
        return prefixText + shownNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The width comes from the target number, not the animated one, so layout is requested
        // only when the number, prefix or text size changes, never on each frame.
        int width = (int) Math.ceil(textPaint.measureText(prefixText + currentNumber)) + getPaddingLeft() + getPaddingRight();
        // The height depends only on the font's ascent and descent, so it is the same for any
        // digits.
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // ascent is negative, so this moves the baseline down by half the glyph box. With ascent
        // -30 and descent 8 the shift is +11, which centres the text vertically.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(shownText(), x, y, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This keeps a running animator from invalidating a view that is no longer attached.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
