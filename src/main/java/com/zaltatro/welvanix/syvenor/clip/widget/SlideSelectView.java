/*
 * Draws a fixed-width selection window over a horizontal track, lets the user drag it, and
 * converts its pixel offset to and from a position within maxDuration. Sizes are converted from dp
 * when the view is built; onMeasure then records the view size and creates an off-screen bitmap.
 * updateRects derives every rectangle from leftMove, boardPadding and those sizes. Touch events go
 * through handleDrag, which clamps leftMove to the track, rebuilds the rectangles and invalidates.
 * onDraw composes the hollow frame, dimming masks and crop area in the bitmap with Porter-Duff
 * modes, and scroll-state changes go to one optional listener.
 */
package com.zaltatro.welvanix.syvenor.clip.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.sveditimpl.R;

import util.DisplayUtils2;
import svutil.Logger2;

/**
 * Description: 编辑底部滑动选择条据
 */
public class SlideSelectView extends View {

    private int viewWidth;
    private int viewHeight;
    private Paint bitmapPaint;
    private Paint dimPaint;
    private Paint whitePaint;
    private Paint highlightPaint;
    private Paint maskPaint;
    private Paint selectionPaint;
    /**
     * Outer frame of the window, spanning boardPadding + leftMove to boardPadding + rightMove
     * across and the padded height down; a press inside it doesn't move the window.
     */
    private RectF selectRect;
    /**
     * Inner area between the two rods; onDraw cuts it out of the frame as the hole.
     */
    private RectF leftRect;
    private RectF leftEdgeRect;
    private RectF rightEdgeRect;
    private RectF leftOuterRect;
    private RectF outerRightRect;
    private int touchState = 0; //0 未触摸，3 拖动选择区
    /**
     * Off-screen ARGB_8888 buffer, created on the first onMeasure at the size measured then;
     * onDraw clears and repaints it through maskCanvas on every frame.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private float cornerRadius;
    private float rodCornerRadius;
    private float lastTouchX;
    /**
     * Pixel offset of the window's left edge from boardPadding; handleDrag keeps it between 0 and
     * viewWidth − innerRectWidth, and updateRects resets rightMove to leftMove + innerRectWidth.
     */
    private float leftMove;
    private float rightMove;
    private float boardPadding;
    private float innerRectWidth;
    private float slideRodWidth;
    private float verticalInset;
    private float innerRectHeight;
    /**
     * Total length the track stands for; setStartTime and getSelectPosition scale between it and
     * pixel offsets.
     */
    private int maxDuration = 20000 * 3;
    private OnScrollStateChangedListener onScrollStateChangedListener = null;
    /**
     * Last state passed to setCurrentScrollState, starting as IDLE.
     */
    private OnScrollStateChangedListener.ScrollState currentScrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SlideSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Converts the dp sizes to pixels for the current display and sets up the paints; the two
     * Porter-Duff modes set here let onDraw cut the hole out of the frame and paint the masks
     * underneath existing pixels.
     */
    private void initPaints(Context context) {
        slideRodWidth = DisplayUtils2.dip2px(context, 2.0f);
        innerRectHeight = DisplayUtils2.dip2px(context, 35.0f);
        innerRectWidth = DisplayUtils2.dip2px(context, 55.0f);
        cornerRadius = DisplayUtils2.dip2px(context, 4.0f);
        rodCornerRadius = DisplayUtils2.dip2px(context, 2.0f);
        boardPadding = DisplayUtils2.dip2px(context, 30.0f);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        whitePaint = new Paint();
        whitePaint.setColor(getResources().getColor(R.color.sv_white));
        whitePaint.setStyle(Style.FILL);
        whitePaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStyle(Style.FILL);
        highlightPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setColor(getResources().getColor(R.color.sv_c_B326293A));
        maskPaint.setStyle(Style.FILL);
        maskPaint.setAntiAlias(true);
        // DST_OVER paints the mask only behind pixels already in the bitmap, so it never covers
        // the frame drawn before it.
        PorterDuffXfermode modeDstOver = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        maskPaint.setXfermode(modeDstOver);

        selectionPaint = new Paint();
        selectionPaint.setColor(getResources().getColor(R.color.sv_edit_transparent));
        selectionPaint.setStyle(Style.FILL);
        selectionPaint.setAntiAlias(true);


        // SRC_OUT keeps white only where the bitmap is still empty, so the yellow inner shape
        // drawn first is erased and a hollow frame remains.
        PorterDuffXfermode modeSrcOut = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        whitePaint.setXfermode(modeSrcOut);

        selectRect = new RectF();
        leftRect = new RectF();
        leftEdgeRect = new RectF();
        rightEdgeRect = new RectF();
        leftOuterRect = new RectF();
        outerRightRect = new RectF();
        dimPaint = new Paint();
        dimPaint.setColor(getResources().getColor(R.color.sv_white_50));
        dimPaint.setStyle(Style.FILL);
        dimPaint.setAntiAlias(true);

    }

    /**
     * Rebuilds every rectangle from leftMove and the current sizes, so changes to those fields
     * show only after this runs from refreshIfReady or onMeasure.
     */
    private void updateRects() {
        rightMove = leftMove + innerRectWidth;

        // Top gap that centres the inner area vertically, e.g. viewHeight 150 and innerRectHeight
        // 105 give 22.5.
        verticalInset = (viewHeight - innerRectHeight) / 2;

        // 选择区域，从左侧padding开始偏移
        selectRect.set(boardPadding + leftMove - 0, getPaddingTop(), boardPadding + rightMove + 0, viewHeight - getPaddingBottom());
        Logger2.log(" chq22 mOutRect=" + selectRect.toString() + "  mWidth =" + viewWidth);
        // Narrower than the frame by slideRodWidth on each side, innerRectHeight tall.
        leftRect.set(selectRect.left + slideRodWidth, verticalInset, selectRect.right - slideRodWidth, (viewHeight + innerRectHeight) / 2);
        // The rod strips span the full view height at each side of the frame.
        leftEdgeRect.set(selectRect.left, 0, selectRect.left + slideRodWidth, viewHeight);
        rightEdgeRect.set(selectRect.right - slideRodWidth, 0, selectRect.right, viewHeight);

        // 扩大一圈
        leftOuterRect.set(selectRect.left - 10, -10, selectRect.left + slideRodWidth + 10, viewHeight + 10);
        outerRightRect.set(selectRect.right - slideRodWidth - 10, -10, selectRect.right + 10, viewHeight + 10);
    }

    /**
     * Does nothing until onMeasure has set a width; onMeasure calls updateRects itself, so values
     * set earlier are picked up then.
     */
    private void refreshIfReady() {
        if (viewWidth <= 0) {
            return;
        }
        updateRects();
        invalidate();
    }

    /**
     * 处理移动
     */
    private boolean handleDrag(float dx) {

        // dx is the wanted left x of the inner area. Since leftRect.left is boardPadding +
        // leftMove + slideRodWidth, the new leftMove works out to dx − boardPadding −
        // slideRodWidth. Returns true when that value is clamped to a track end.
        boolean boundaryReached = false;

        if (touchState == 3) {
            // Largest leftMove, e.g. 1080 − 165 = 915.
            float slide_threshold = viewWidth - innerRectWidth;
            // 滑动到右边界
            if ((dx - leftRect.left) + leftMove >= slide_threshold) {
                leftMove = slide_threshold;
                rightMove = leftMove + innerRectWidth;
                boundaryReached = true;
                refreshIfReady();
                // A clamped move refreshes and returns early, skipping the TOUCH_SCROLL update
                // below.
                return boundaryReached;
            } else if (dx - leftRect.left + leftMove < 0) { // 滑动到左边界
                rightMove += leftMove;
                leftMove = 0;
                boundaryReached = true;
                refreshIfReady();
                return boundaryReached;
            }
            // E.g. boardPadding 90, slideRodWidth 6 and dx 217.5 give leftMove 121.5, whatever it
            // was before.
            leftMove = (dx - leftRect.left) + leftMove;
            rightMove += (dx - leftRect.left);
            Logger2.log(" chq11 mLeftMove=" + leftMove + "  mRightMove=" + rightMove + " mPadding =" + boardPadding + "  mWidth=" + viewWidth + "   mInnerRectWidth=" + innerRectWidth);

            lastTouchX = dx;
        }

        refreshIfReady();

        // Sent on every accepted move, not only on a change, so listeners get repeated
        // TOUCH_SCROLL calls during a drag.
        if (touchState != 0) {
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        }

        return boundaryReached;
    }

    /**
     * Notifies before storing, so a listener calling getCurrentScrollState still sees the previous
     * state.
     */
    private void setCurrentScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (onScrollStateChangedListener != null) {
            onScrollStateChangedListener.onScrollStateChanged(state);
        }
        currentScrollState = state;
    }

    public OnScrollStateChangedListener.ScrollState getCurrentScrollState() {
        return currentScrollState;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * 设置视频总时长
     */
    public void setMaxDuration(int maxDuration) {
        // The rectangles don't depend on maxDuration, so this redraw leaves the window in place;
        // only later time conversions change.
        this.maxDuration = maxDuration;
        refreshIfReady();
    }

    /**
     * These size setters don't redraw; the value is used at the next updateRects, and
     * innerRectHeight is clamped to the view height only in onMeasure.
     */
    public void setInnerRectHeight(int innerRectHeight) {
        this.innerRectHeight = innerRectHeight;
    }

    public void setSlideRodWidth(int slideRodWidth) {
        this.slideRodWidth = slideRodWidth;
    }

    public void setBoardPadding(int boardPadding){
        this.boardPadding = boardPadding;
    }

    /**
     * Distance from the view's left edge to the inner area when leftMove is 0.
     */
    public float getPaddingWidth() {
        return boardPadding + slideRodWidth;
    }

    public void setStartTime(long time) {
        // Linear map onto the track: time 30000 with maxDuration 60000, viewWidth 1080 and
        // innerRectWidth 165 gives leftMove 457.5. It needs a measured width and does not clamp,
        // so a time past maxDuration puts the window past the track end.
        leftMove = time * 1.0f / maxDuration * (viewWidth - innerRectWidth) * 1.0f;
        refreshIfReady();
    }

    public float getmInnerRectWidth() {
        return innerRectWidth;
    }

    /**
     * Doesn't redraw; takes effect at the next updateRects.
     */
    public void setmInnerRectWidth(float p) {
        this.innerRectWidth = p;
    }

    /**
     * 获取当前选择区域的开始时间
     */
    public int getSelectPosition() {
        // Divides selectRect.left, which includes boardPadding, by the track length and scales by
        // maxDuration; the int cast truncates, e.g. 547.5 / 915 × 60000 gives 35901.
        return (int) ((selectRect.left / (viewWidth - innerRectWidth) * 1.0f) * maxDuration);
    }

    public float getStartPosition() {
        if (leftRect != null) {
            // Equals leftMove as of the last updateRects, since leftRect.left was built as
            // boardPadding + leftMove + slideRodWidth.
            return leftRect.left - boardPadding - slideRodWidth;
        }
        return 0;
    }

    public float getSelectLeft() {
        // Inner edges of the rods, used as the horizontal bounds of the crop area in onDraw.
        return selectRect.left + slideRodWidth;
    }

    public float getSelectRight() {
        return selectRect.right - slideRodWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Wipes the whole bitmap so each frame is composed from scratch.
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // draw Bitmap
        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);

        //draw Left slide
        maskCanvas.drawRoundRect(leftRect, rodCornerRadius, rodCornerRadius, highlightPaint);

        // With SRC_OUT this erases the yellow shape just drawn and fills the rest of selectRect
        // white.
        maskCanvas.drawRoundRect(selectRect, cornerRadius, cornerRadius, whitePaint);
        float top = (viewHeight - innerRectHeight) / 2;

        int viewMargin = (int) boardPadding;
        // A negative padding counts as 0, so the left mask runs from just inside the left rod
        // position to the window's left rod.
        int newViewMargin = Math.max(viewMargin, 0);
        // 左边遮罩
        maskCanvas.drawRect(newViewMargin + slideRodWidth, top, selectRect.left + slideRodWidth, viewHeight - top, maskPaint);

        // The right mask ends at no less than width − padding and no more than the width: with
        // width 1080 and padding 90, a frame edge at 700 gives 990, at 1050 gives 1050, at 1100
        // gives 1080.
        int newViewLeft = viewWidth - newViewMargin;
        int viewRight = (int) Math.max(selectRect.right, newViewLeft);
        // 绘制右边遮罩
        viewRight = Math.min(viewWidth, viewRight);
        maskCanvas.drawRect(selectRect.right - slideRodWidth, top, viewRight - slideRodWidth, viewHeight - top, maskPaint);

        // 绘制裁剪区
        maskCanvas.drawRect(getSelectLeft(), getPaddingTop() + verticalInset, getSelectRight(), viewHeight - getPaddingBottom() - verticalInset, selectionPaint);

        maskCanvas.save();
        maskCanvas.rotate(180, viewWidth / 2.0f, viewHeight / 2.0f);
        maskCanvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is read first so innerRectHeight can be clamped before updateRects centres it.
        viewHeight = getMeasuredHeight();
        if (innerRectHeight > viewHeight) {
            innerRectHeight = viewHeight;
        }

        viewWidth = getMeasuredWidth();
        updateRects();

        // Guarded by maskCanvas, so later measure passes keep the first bitmap.
        if (maskCanvas == null) {
            maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from intercepting the drag until ACTION_UP or ACTION_CANCEL
                // releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                float dx = event.getX();
                float dy = event.getY();
                // A press inside the frame leaves the window in place, and one outside jumps it to
                // centre on the finger; later moves always centre it on the finger, so grabbing
                // off-centre shifts it on the first move.
                if (selectRect.contains(dx, dy)) {
                    touchState = 3;  //全局flag为3
                } else {
                    touchState = 3;
                    float mDx = dx - innerRectWidth / 2; // 矫正 touch 的位置
                    if (handleDrag(mDx)) {
                        // When the jump hits a track end, returning false from ACTION_DOWN means
                        // the view does not claim the gesture.
                        return false;
                    }
                }
                return touchState != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // 恢复为 IDLE
                if (touchState != 0) {
                    // IDLE is sent only if a drag was in progress.
                    setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
                }
                touchState = 0;
                // Always false here because touchState was just reset.
                return touchState != 0;
            case MotionEvent.ACTION_MOVE:
                float mDx = event.getX() - innerRectWidth / 2.0f; // 矫正 touch 的位置
                if (handleDrag(mDx)) {
                    return false;
                }
                return touchState != 0;

            default:
                return touchState != 0;
        }

    }


    /**
     * Holds one listener; a new call replaces the old one and null stops notifications. Only IDLE
     * and TOUCH_SCROLL are sent by this view.
     */
    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        onScrollStateChangedListener = listener;
    }

    /**
     * The listener interface for receiving onScrollStateChanged events,
     * registered with setOnScrollStateChangedListener.
     */
    public interface OnScrollStateChangedListener {

        /**
         * The scroll states of the view.
         */
        enum ScrollState {

            /**
             * The view is not scrolling.
             */
            SCROLL_STATE_IDLE,

            /**
             * The user is scrolling using touch, and their finger is still on the screen
             */
            SCROLL_STATE_TOUCH_SCROLL,

            /**
             * The view is flinging.
             */
            SCROLL_STATE_FLING
        }

        /**
         * Callback method to be invoked when the scroll state changes.
         *
         * @param ss The current scroll state.
         */
        void onScrollStateChanged(ScrollState ss);

    }
}
