package com.zaltatro.welvanix.syvenor.clip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.DisplayUtils2;

/**
 * Clip range bar of the edit pages: a window with a slide rod on each side over the thumbnail
 * strip. The strip is a scale of 1 s steps; maxDuration fills the width between the paddings
 * (paddingWidth = boardPadding + slideRodWidth on each side), so a longer video scrolls when the
 * view is scrollable. Dragging a rod moves that edge (kept at least minClippingDuration apart),
 * dragging inside the window moves the whole range. Listeners hear TOUCH_SCROLL while the finger
 * moves and IDLE on release; the callers then read the range as
 * startPosition * scaleDuration * 1000 / scaleWidth and clippingDuration.
 */
public class SlideClippingView extends View {

    /** Mode of the clip pages: the window is cut from the video. */
    public static final int CLIP_MODE = 0;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_LEFT = 1;
    private static final int TOUCH_RIGHT = 2;
    private static final int TOUCH_WINDOW = 3;

    private int mode = CLIP_MODE;
    private float slideRodWidth;
    private float boardPadding;
    private float innerRectHeight;
    /** Seconds one scale step stands for. */
    private float scaleDuration = 1f;
    /** Video length, ms. */
    private long videoDuration;
    /** Duration that fills the visible scale, ms. */
    private int maxDuration = 60000;
    private long minClippingDuration = 1000L;
    /** Selected range, ms of the video. */
    private long startTime;
    private long endTime;
    /** Strip offset scrolled off to the left, px. */
    private float scrollOffset;
    private boolean scrollable = true;
    /** Play position inside the window, 0..1. */
    private float playProgress;

    private int touchState = TOUCH_NONE;
    private float lastTouchX;
    private final RectF selectRect = new RectF();
    private final Paint rodPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScrollStateChangedListener onScrollStateChangedListener;

    public SlideClippingView(Context context) {
        this(context, null);
    }

    public SlideClippingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideClippingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slideRodWidth = DisplayUtils2.dip2px(context, 15.0f);
        innerRectHeight = DisplayUtils2.dip2px(context, 54.0f);
        rodPaint.setColor(Color.WHITE);
        rodPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0x99000000);
        maskPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(DisplayUtils2.dip2px(context, 2.0f));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSlideRodWidth(int slideRodWidth) {
        this.slideRodWidth = slideRodWidth;
        invalidate();
    }

    public void setBoardPadding(int boardPadding) {
        this.boardPadding = boardPadding;
        invalidate();
    }

    public void setInnerRectHeight(int innerRectHeight) {
        this.innerRectHeight = innerRectHeight;
        invalidate();
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinClippingDuration(long minClippingDuration) {
        this.minClippingDuration = minClippingDuration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Play position inside the selected window, 0..1; redraws the play line. */
    public void setPlayProgress(float progress) {
        playProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * Applies the durations and range set before: keeps the range inside the video and at least
     * minClippingDuration long, and scrolls the strip so the window's start is in view.
     */
    public void refresh() {
        clampRange();
        float maxScroll = Math.max(0f, getScaleCounts() * getScaleWidth() - getContentWidth());
        float startX = msToPx(startTime);
        if (startX < scrollOffset || msToPx(endTime) > scrollOffset + getContentWidth()) {
            scrollOffset = startX;
        }
        scrollOffset = Math.max(0f, Math.min(maxScroll, scrollOffset));
        requestLayout();
        invalidate();
    }

    private void clampRange() {
        long total = videoDuration > 0 ? videoDuration : maxDuration;
        long minLength = Math.min(minClippingDuration, total);
        startTime = Math.max(0L, Math.min(startTime, total - minLength));
        if (endTime <= 0 || endTime > total) {
            endTime = Math.min(total, startTime + Math.max(minLength, maxDuration));
        }
        if (endTime - startTime < minLength) {
            endTime = startTime + minLength;
        }
    }

    /** Width of the scale between the paddings, px. */
    private float getContentWidth() {
        return Math.max(0f, getWidth() - 2 * getPaddingWidth());
    }

    private float msToPx(long ms) {
        return ms / 1000f / scaleDuration * getScaleWidth();
    }

    private long pxToMs(float px) {
        float scaleWidth = getScaleWidth();
        return scaleWidth <= 0 ? 0L : (long) (px * scaleDuration * 1000f / scaleWidth);
    }

    /** Left inset of the scale: the board padding and one slide rod. */
    public float getPaddingWidth() {
        return boardPadding + slideRodWidth;
    }

    /** Seconds one scale step stands for. */
    public float getScaleDuration() {
        return scaleDuration;
    }

    /** Width of one scale step, px: maxDuration spread over the visible scale. */
    public float getScaleWidth() {
        if (maxDuration <= 0) {
            return 0f;
        }
        return getContentWidth() / (maxDuration / 1000f / scaleDuration);
    }

    /** Number of scale steps the whole video takes. */
    public float getScaleCounts() {
        return videoDuration / 1000f / scaleDuration;
    }

    /** Shortest selectable length, ms. */
    public int getMinScaleCounts() {
        return (int) minClippingDuration;
    }

    /** Start of the selection on the strip, px from the strip's start. */
    public float getStartPosition() {
        return msToPx(startTime);
    }

    /** Selected length, seconds. */
    public float getClippingDuration() {
        return (endTime - startTime) / 1000f;
    }

    /** Inner left edge of the window in view coordinates, px. */
    public float getSelectLeft() {
        return getPaddingWidth() + msToPx(startTime) - scrollOffset;
    }

    /** Inner right edge of the window in view coordinates, px. */
    public float getSelectRight() {
        return getPaddingWidth() + msToPx(endTime) - scrollOffset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = Math.max(0f, (getHeight() - innerRectHeight) / 2);
        float bottom = getHeight() - top;
        float left = getSelectLeft();
        float right = getSelectRight();
        float padding = getPaddingWidth();
        // Masks over the strip outside the window.
        if (left > padding) {
            canvas.drawRect(padding, top, left, bottom, maskPaint);
        }
        if (right < getWidth() - padding) {
            canvas.drawRect(right, top, getWidth() - padding, bottom, maskPaint);
        }
        // The two slide rods and the frame lines between them.
        selectRect.set(left - slideRodWidth, top, left, bottom);
        canvas.drawRect(selectRect, rodPaint);
        selectRect.set(right, top, right + slideRodWidth, bottom);
        canvas.drawRect(selectRect, rodPaint);
        float line = progressPaint.getStrokeWidth();
        canvas.drawRect(left, top, right, top + line, rodPaint);
        canvas.drawRect(left, bottom - line, right, bottom, rodPaint);
        // Play line.
        float x = left + (right - left) * playProgress;
        canvas.drawLine(x, top, x, bottom, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float left = getSelectLeft();
                float right = getSelectRight();
                if (x >= left - slideRodWidth * 2 && x <= left + slideRodWidth) {
                    touchState = TOUCH_LEFT;
                } else if (x >= right - slideRodWidth && x <= right + slideRodWidth * 2) {
                    touchState = TOUCH_RIGHT;
                } else if (x > left && x < right) {
                    touchState = TOUCH_WINDOW;
                } else {
                    touchState = TOUCH_NONE;
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = x;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchState == TOUCH_NONE) {
                    return false;
                }
                long delta = pxToMs(x - lastTouchX);
                lastTouchX = x;
                moveBy(delta);
                notifyScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (touchState != TOUCH_NONE) {
                    touchState = TOUCH_NONE;
                    notifyScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return touchState != TOUCH_NONE;
        }
    }

    private void moveBy(long delta) {
        long total = videoDuration > 0 ? videoDuration : maxDuration;
        long minLength = Math.min(minClippingDuration, total);
        if (touchState == TOUCH_LEFT) {
            startTime = Math.max(0L, Math.min(startTime + delta, endTime - minLength));
            if (endTime - startTime > maxDuration) {
                startTime = endTime - maxDuration;
            }
        } else if (touchState == TOUCH_RIGHT) {
            endTime = Math.min(total, Math.max(endTime + delta, startTime + minLength));
            if (endTime - startTime > maxDuration) {
                endTime = startTime + maxDuration;
            }
        } else if (touchState == TOUCH_WINDOW && scrollable) {
            long length = endTime - startTime;
            startTime = Math.max(0L, Math.min(startTime + delta, total - length));
            endTime = startTime + length;
            // Keep the window in view by scrolling the strip with it.
            float maxScroll = Math.max(0f, getScaleCounts() * getScaleWidth() - getContentWidth());
            if (msToPx(startTime) < scrollOffset) {
                scrollOffset = Math.max(0f, msToPx(startTime));
            } else if (msToPx(endTime) > scrollOffset + getContentWidth()) {
                scrollOffset = Math.min(maxScroll, msToPx(endTime) - getContentWidth());
            }
        }
    }

    private void notifyScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (onScrollStateChangedListener != null) {
            onScrollStateChangedListener.onScrollStateChanged(state);
        }
    }

    /** Holds one listener; a later call replaces it. */
    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        onScrollStateChangedListener = listener;
    }

    /**
     * The listener interface for receiving onScrollStateChanged events,
     * registered with setOnScrollStateChangedListener.
     */
    public interface OnScrollStateChangedListener {

        enum ScrollState {
            SCROLL_STATE_IDLE,
            SCROLL_STATE_TOUCH_SCROLL,
            SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState ss);
    }
}
