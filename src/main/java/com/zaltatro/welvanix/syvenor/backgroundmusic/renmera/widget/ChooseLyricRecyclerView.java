/*
 * Turns a vertical lyric list into a range picker: a fixed start line near the top, a draggable
 * end handle and an optional play/pause button are painted over the rows. ScrollListener caches
 * the first row's height and offset, the first visible index and the item count, and
 * getScrollFixHeight turns them into the scrolled pixel distance. Handle Y values are kept in
 * scrolled-content pixels and shifted back to screen pixels when drawn or hit-tested. onTouchEvent
 * drives the drags. dispatchDraw runs every frame: it places a pending selection, derives the
 * start index, paints the overlay and reports a changed range to IChooseCallBack once scrolling is
 * idle.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.renmera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.renmera.lyric.SvLyricItemEntity;
import com.zaltatro.sveditimpl.R;

import app.changemusic.LyricRecyclerAdapter;
import app.sv.util.TimeFormatter;
import util.DisplayUtils2;
import svutil.Logger2;

public class ChooseLyricRecyclerView extends RecyclerView {
    /**
     * When true, drawStartLine paints even without the scroll indicator; every such paint posts a
     * reset to false 500 ms later.
     */
    public boolean highlightFlash;
    private boolean iconPressing;
    private boolean isDraggingStart;
    private boolean isDraggingEnd;
    private boolean isAutoScrollingUp;
    private boolean isAutoScrollingDown;
    /**
     * Set by selectRange and used up by applyPendingPosition on the next frame, so handles are
     * placed only after the list has laid out the new rows.
     */
    private boolean isPreformPositionSetting;
    /**
     * Adapter indices; endPosition may equal the item count, which isAfterLastItem treats as past
     * the last row.
     */
    private int startPosition;
    private int endPosition;
    private Paint paint;
    private TextPaint textPaint;
    /**
     * These four values are refreshed only in ScrollListener.onScrolled, so they stay at their
     * defaults until the first scroll callback.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private int itemHeight;
    private int firstChildViewTop;

    private int textBottomOffset;
    private int textTopOffset;
    private IChooseCallBack callBack;
    private int leftInset;

    private int listTopPadding;
    private int listBottomPadding;
    private int mainColor;

    /* ---------------------------------
     * Fields ending with an uppercase `X`
     * are x-coordinate values. Those ending
     * with an uppercase Y are y-coordinate values.
     *----------------------------------*/
    private int textX;

    private int endSensitiveX;
    /**
     * Content coordinates: screen y plus getScrollFixHeight(). Subtract the current value to get
     * the on-screen top of the handle.
     */
    private int startHandleY;
    private int endHandleY;

    private int handleWidth;
    private int handleHeight;
    private int touchPadding;
    private int touchSlop;
    /**
     * Changed by the same dY as a dragged handle and rewritten as endHandleY - startHandleY by the
     * position setters.
     */
    private int scrollOffset;

    private float downX;
    private float downY;
    /**
     * Scrolled height of all rows plus half a handle and the top padding; it limits the end handle
     * in dragEndHandle and in linked start drags.
     */
    private float scrollRange;

    private float lastX;
    private float lastY;
    private boolean longPressed;

    private float textBaseline;


    //为true时不绘制结束标签
    private boolean endTagVisible = true;
    //是否显示控件
    private boolean visible = true;


    //是否显示并响应播放控件
    public boolean iconEnabled = false;
    //拖动一个手柄时另一个手柄跟随移动
    private boolean isLinkTime = false;

    /**
     * Mirror of the RecyclerView scroll state, written by ScrollListener and returned by the
     * getScrollState override.
     */
    private int scrollState;


    /**
     * Pixels per dp.
     */
    private int density;

    //播放控件部分

    private Bitmap iconBackground;

    private Bitmap playIcon;

    private Bitmap pauseIcon;

    private boolean playing;

    private int lightTextColor;

    private int iconSize;
    private int iconRightMargin;

    private Drawable highlightDrawable;
    private Rect iconRect;

    //手柄的矩形
    private RectF rectF;

    private int cornerRadius;
    private int headlineTextColor;
    private float timeTextWidth;

    //开始线的渐变色
    int[] colors_morning = {0x99ffffff, 0x00ffffff};

    /**
     * The values to be used for the gradient
     */
    float[] stops = {
            0, 0.6f
    };

    /**
     * Field initializers run before the constructor calls init(), so these sizes come from the
     * context held by SvEnvInnerManager rather than the view's own context.
     */
    int lineWidth = DisplayUtils2.dpToPx(SvEnvInnerManager.getInstance().getContext(), 1);
    int gap = DisplayUtils2.dpToPx(SvEnvInnerManager.getInstance().getContext(), 2);

    int rectWidth = DisplayUtils2.dpToPx(SvEnvInnerManager.getInstance().getContext(), 6);
    int rectHeight = DisplayUtils2.dpToPx(SvEnvInnerManager.getInstance().getContext(), 8);

    Path headPath = new Path();

    /**
     * Raised by any touch move and by selectRange; notifyRangeChanged clears it when it reports,
     * and ScrollListener reads it to decide whether the indicator shows.
     */
    public boolean userScrolling = false;

    public ChooseLyricRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChooseLyricRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }



    /**
     * Reposts itself every 30 ms while isAutoScrollingUp stays set. When isAtTop() is true it
     * clears the flag and stops. Clearing the flag elsewhere stops the chain after at most one
     * more step.
     */
    private Runnable autoScrollUpRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAtTop()) {
                isAutoScrollingUp = false;
            } else {
                smoothScrollBy(-20, density * 8);
                if (isAutoScrollingUp) {
                    postDelayed(this, 30);
                }
            }
        }
    };

    /**
     * Same loop as the upward runnable, ending when isEndItemVisible() reports the last row flush
     * with the bottom padding.
     */
    private Runnable autoScrollDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (isEndItemVisible()) {
                isAutoScrollingDown = false;
            } else {
                smoothScrollBy(20, density * 8);
                if (isAutoScrollingDown) {
                    postDelayed(this, 30);
                }
            }
        }
    };


    private boolean isEndItemVisible() {
        // visibleItemCount is stored as last minus first visible index, so the sum must match
        // totalItemCount exactly, and the last child's bottom must sit on the inner bottom edge.
        return firstVisibleItem + visibleItemCount == totalItemCount && getChildAt(getChildCount() - 1).getBottom() == getHeight() - getPaddingBottom();
    }

    private boolean isAtTop() {
        // True only when row 0 is the first visible row and its top equals the top padding.
        return firstVisibleItem == 0 && firstChildViewTop == getPaddingTop();
    }

    /**
     * Start index is the row that crosses the fixed start line. With itemHeight 100 and a scrolled
     * distance of 590, positionForOffset gives 5. lastX is passed but not used for the result.
     */
    private void updateStartPosition() {
        int firstVisibleItemPosition = getScrollFixHeight();
        int pos = positionForOffset((int) lastX, firstVisibleItemPosition);
        startPosition = pos == -1 ? startPosition : pos;
    }


    private void drawEndLine(Canvas canvas) {
        // Returns early while endTagVisible is true, its default, so the end handle is painted
        // only after that flag is cleared.
        if (endTagVisible) return;


        /* ---------------------------------
                  * Endline is set based on the Y-position of
                  * the handler and not on the top of the
                  * adapterView, so we subtract the scroll
                  * height to get the top coordinate
                  * of the handle.
                  *----------------------------------*/
        int endFixY = endHandleY - getScrollFixHeight();
        // The handle rectangle is in screen pixels, right-aligned at endSensitiveX from onMeasure.
        rectF.set(endSensitiveX, endFixY, endSensitiveX + handleWidth, endFixY + handleHeight);

        float rectCenterY=handleHeight / 2 + endFixY;



        //结束的时间
        String timeStr = formatTimeAt(endPosition, false);
        textPaint.setColor(lightTextColor);
        // Time text is centred on textX + timeTextWidth/2. Adding textBaseline centres the glyphs
        // vertically on the handle's middle.
        canvas.drawText(timeStr, textX + timeTextWidth / 2, rectCenterY + textBaseline, textPaint);


        textPaint.setColor(headlineTextColor);
        // Connector runs from just past the time label to the handle's right edge at the handle's
        // vertical centre.
        canvas.drawLine(getPaddingLeft()+timeTextWidth, rectCenterY, rectF.right, rectCenterY,paint);


        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        canvas.drawText( "结束", endSensitiveX + handleWidth / 2, rectCenterY + textBaseline, textPaint);
        Logger2.log("licx", "drawEndLine: mEndSensitiveX=" + endSensitiveX + ",endFixY=" + endFixY);

    }

    /**
     * Icon is right-aligned with iconRightMargin and centred on the start handle's middle after
     * converting it to screen pixels; isOnIcon repeats this geometry for hit tests.
     */
    private void drawPlayIcon(Canvas canvas) {
        int iconFixY = startHandleY + handleHeight / 2 - getScrollFixHeight();


        int left = getWidth() - iconRightMargin - iconSize;
        int top = iconFixY - iconSize / 2;
        int right = left + iconSize;
        int bottom = iconFixY + iconSize / 2;
        iconRect.set(left, top, right, bottom);

        canvas.drawBitmap(iconBackground, null, iconRect, paint);
        // The filter is cleared so the play or pause glyph is drawn untinted, then the mainColor
        // SRC_ATOP filter is restored. That restored filter tints later drawing with paint,
        // including the background on the next frame.
        paint.setColorFilter(null);
        if (!playing) {
            canvas.drawBitmap(playIcon, null, iconRect, paint);
        } else {
            canvas.drawBitmap(pauseIcon, null, iconRect, paint);
        }
        paint.setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP));
    }

    private void prepareFrame(Canvas canvas) {
        getScrollFixHeight();
        getScrollFixHeight();
    }

    private boolean showIndicator;
    private boolean detached=false;

    private void drawStartLine(Canvas canvas) {
        // Paints only during the flash or while the indicator is on, which ScrollListener turns
        // off 2 s after scrolling stops.
        if (!highlightFlash && !showIndicator) {
            return;
        }
        // Posted on every qualifying frame, so the flash ends 500 ms after the last paint.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightFlash = false;
            }
        }, 500);
        Rect rect = new Rect();
        // The start line is fixed on screen at y = listTopPadding near the right edge; it does not
        // follow startHandleY.
        int lineX = getWidth() - getPaddingLeft() - handleWidth - gap;
        int startTempX1 = lineX + gap;
        int startTempY1 = listTopPadding - handleHeight / 2;

        int startTempX2 = lineX + handleWidth;
        int startTempY2 = startTempY1 + handleHeight;
        rectF.set(startTempX1, startTempY1, startTempX2, startTempY2);


        int startFixY = startTempY1 + handleHeight / 2;


        int textXTemp = (int) (textX + timeTextWidth / 2);
        //开始的时间
        textPaint.setColor(lightTextColor);
        String timeStr = formatTimeAt(startPosition, true);
        canvas.drawText(timeStr, textXTemp, startFixY + textBaseline, textPaint);
        // Gradient bar spans from the right end of the time text to lineX and is lineWidth thick.
        rect.set((int) (textXTemp + timeTextWidth), startFixY, lineX, startFixY - lineWidth);




        paint.setStyle(Paint.Style.FILL);
        // The gradient runs over half the bar's width and MIRROR tiling reflects it, so the bar
        // goes from 0x99ffffff to transparent at 0.6 of each half.
        Shader shader = new LinearGradient(rect.left, rect.top, rect.left + rect.width() / 2.0f, (float)rect.bottom,
                colors_morning, stops, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        canvas.drawRect(rect, paint);

        //手柄内的小三角
        int arrowX = startTempX1 + rectWidth;
        // Right-pointing triangle inside the handle, filled with textPaint in its current
        // lightTextColor.
        headPath.reset();
        headPath.moveTo(arrowX, startFixY + rectHeight / 2.0f);
        headPath.lineTo(arrowX, startFixY - rectHeight / 2.0f);
        headPath.lineTo(arrowX + rectWidth, startFixY);
        headPath.close();
        canvas.drawPath(headPath, textPaint);


        // The handle outline uses a stroke. The shader must be dropped here or the outline would
        // take the gradient.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setShader(null);

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // The label is shifted by half of rectWidth so it sits beside the triangle.
        canvas.drawText(  "开始", startTempX1 + handleWidth / 2.0f + rectWidth / 2.0f, startFixY + textBaseline, textPaint);
    }

    private void recordTouch(MotionEvent event) {
        // Anchors both the down point and the last point. The drag methods measure each move from
        // lastY.
        downX = event.getX();
        downY = event.getY();
        lastX = downX;
        lastY = downY;
    }


    private void releaseIconPress(MotionEvent event) {
        // Pressing stays active while the finger stays inside the padded icon box; leaving it
        // cancels the tap so ACTION_UP won't toggle.
        if (isOnIcon(event.getX(), event.getY())) {
            return;
        }
        iconPressing = false;
    }

    private void dragEndHandle(MotionEvent event) {
        // dY accumulates from lastY, and lastY only advances once |dY| passes touchSlop, so small
        // moves are summed rather than lost.
        float dY = event.getY() - lastY;
        int scrollY = getScrollFixHeight();
        // Moving up by more than half the slop cancels auto-scroll down.
        if (isAutoScrollingDown && dY < -touchSlop / 2) {
            isAutoScrollingDown = false;
        }
        if (Math.abs(dY) > touchSlop) {
            // Once the handle's bottom reaches the visible bottom (scrollY + height), a downward
            // drag starts auto-scroll down and dY is clamped so the handle sits on that edge.
            if (endHandleY + dY + handleHeight >= scrollY + getHeight()) {
                if (dY > 0 && !isAutoScrollingDown) {
                    isAutoScrollingDown = true;
                    post(autoScrollDownRunnable);
                }
                dY = scrollY + getHeight() - handleHeight - endHandleY;
            }
            if (scrollRange <= getHeight()) {
                // When all rows fit on screen, endHandleY is preset so that after adding dY it
                // equals scrollRange - handleHeight.
                if (endHandleY + dY >= scrollRange - handleHeight) {
                    endHandleY = (int) (scrollRange - dY - handleHeight * 1);
                }
            }
            // Near the visible top: if the start handle is more than one handle above the view,
            // the end stops at the top edge; otherwise it stops one handle height below the start.
            if (endHandleY + dY - handleHeight <= scrollY) {
                if (startHandleY <= -handleHeight + scrollY) {
                    if (endHandleY + dY <= scrollY) {
                        dY = scrollY - endHandleY;
                    }
                } else if (endHandleY + dY - startHandleY <= handleHeight) {
                    dY = startHandleY + handleHeight - endHandleY;
                }
            }
            // With linked handles the start moves too. If that would put it at or above the top
            // padding, the whole move is dropped without updating lastY.
            if (isLinkTime) {
                if (startHandleY + dY - getPaddingTop() <= 0) {
                    return;
                } else {
                    startHandleY = (int) (startHandleY + dY);
                }
            }
            endHandleY = (int) (endHandleY + dY);
            scrollOffset = (int) (scrollOffset + dY);
            // Keeps at least one handle height between handles by pushing the start up.
            if (endHandleY - startHandleY < handleHeight) {
                startHandleY = endHandleY - handleHeight;
            }
            lastY = event.getY();
            lastX = event.getX();
            // Any effective drag stops playback.
            resetPlaying();
        }

    }

    /**
     * Mirror of dragEndHandle for the start handle, with the same slop accumulation.
     */
    private void dragStartHandle(MotionEvent event) {
        int scrollY = getScrollFixHeight();
        float dY = event.getY() - lastY;

        if (isAutoScrollingUp && dY > touchSlop / 2) {
            isAutoScrollingUp = false;
        }
        if (Math.abs(dY) > touchSlop) {

            // At the visible top, an upward drag starts auto-scroll up and dY is clamped so
            // startHandleY equals scrollY.
            if (startHandleY + dY <= scrollY) {
                if (dY < 0 && !isAutoScrollingUp) {
                    isAutoScrollingUp = true;
                    post(autoScrollUpRunnable);
                }
                dY = scrollY - startHandleY;
            }
            // Near the bottom: if the end handle is below the view, the start stays a full handle
            // inside the bottom edge; otherwise it stops one handle height above the end.
            if (startHandleY + dY + handleHeight * 2 >= scrollY + getHeight()) {
                if (endHandleY >= scrollY + getHeight()) {
                    if (startHandleY + dY >= scrollY + getHeight() - handleHeight) {
                        dY = scrollY + getHeight() - handleHeight - startHandleY;
                    }
                } else {
                    if (endHandleY - (startHandleY + dY) <= handleHeight) {
                        dY = endHandleY - handleHeight - startHandleY;
                    }
                }
            }
            // In linked mode the end follows. If it would reach scrollRange, the move is dropped.
            if (isLinkTime) {
                if (endHandleY + dY >= scrollRange) {
                    return;
                } else {
                    endHandleY = (int) (endHandleY + dY);
                }
            }
            // scrollOffset moves opposite to the start handle, since the start and end move apart.
            scrollOffset = (int) (scrollOffset - dY);
            startHandleY = (int) (startHandleY + dY);
            // If the gap shrinks below a handle height, the end is pushed down.
            if (endHandleY - startHandleY < handleHeight) {
                endHandleY = startHandleY + handleHeight;
            }
            lastX = event.getX();
            lastY = event.getY();
            resetPlaying();
        }
    }

    private void handleTouchUp() {
        // A short tap on the icon toggles play state. If the long-press timer fired, or the finger
        // left the icon, nothing toggles.
        if (iconPressing && !longPressed) {
            playing = !playing;
            invalidate();
        }
    }

    private int positionForOffset(int x, int y) {
        // x is ignored. Example: y = -250 with itemHeight 100 gives 2. A zero item height returns
        // |y| unchanged instead of dividing by zero.
        int position = Math.abs(y);
        if (itemHeight + getDividerHeight() == 0) return position;
        position = position / (itemHeight + getDividerHeight());
        return position;
    }

    private void resetTouchState() {
        // Also clears both auto-scroll flags, which makes the runnables stop reposting.
        removeCallbacks(longPressRunnable);
        isDraggingStart = false;
        isDraggingEnd = false;
        iconPressing = false;
        downX = 0;
        downY = 0;
        lastX = 0;
        lastY = 0;
        longPressed = false;
        isAutoScrollingDown = false;
        isAutoScrollingUp = false;
    }

    private void applyPendingPosition() {
        // Runs once per selectRange.
        if (isPreformPositionSetting) {
            isPreformPositionSetting = false;
            // The start row's top is firstChildViewTop plus its row distance from the first
            // visible row. Adding the scroll distance and subtracting half a handle centres the
            // handle on it in content coordinates.
            startHandleY = firstChildViewTop + (startPosition - firstVisibleItem) * (itemHeight + getDividerHeight()) - handleHeight / 2 + getScrollFixHeight();
            if (isAfterLastItem(endPosition)) {
                // The end handle sits at the bottom of row endPosition. Example: start 4, end 6,
                // itemHeight 100, handleHeight 40 gives startHandleY + 300 - 20. The past-last
                // case subtracts the whole handle so it stays above the list end.
                endHandleY = startHandleY + (endPosition + 1 - startPosition) * (itemHeight + getDividerHeight()) - handleHeight * 1;
            } else {
                endHandleY = startHandleY + (endPosition + 1 - startPosition) * (itemHeight + getDividerHeight()) - handleHeight / 2;
            }
            // If the start lands above -paddingTop it is clamped there, and the end is recomputed
            // from zero with the same row span.
            if (startHandleY < -getPaddingTop()) {
                startHandleY = -getPaddingTop();
                if (isAfterLastItem(endPosition)) {
                    endHandleY = (endPosition + 1 - startPosition) * (itemHeight + getDividerHeight()) - handleHeight * 1;
                } else {
                    endHandleY = (endPosition + 1 - startPosition) * (itemHeight + getDividerHeight()) - handleHeight / 2;
                }
            }
        }
    }

    private boolean isAfterLastItem(int position) {
        // Only a LyricRecyclerAdapter is checked; any other adapter gives false.
        RecyclerView.Adapter adt = getAdapter();
        if (adt instanceof LyricRecyclerAdapter) {
            LyricRecyclerAdapter adapter = (LyricRecyclerAdapter) adt;
            int length = adapter.getItemCount();
            if (position == length) {
                return true;
            }
        }
        return false;
    }

    private void resetPlaying() {
        // Only ever sets playing to false.
        if (playing) playing = !playing;
    }

    /**
     * Last range sent to the callback; used to suppress repeats.
     */
    int lastNotifiedStart = -1;
    int lastNotifiedEnd = -1;

    /**
     * Called every frame from dispatchDraw. It fires only once the list is idle after a user
     * action, and only if the range differs from the last one sent.
     */
    private void notifyRangeChanged() {
        if (callBack == null) {
            return;
        }
        if (startPosition < 0 || endPosition < 0) {
            return;
        }
        if (scrollState != SCROLL_STATE_IDLE) return;

        if (!userScrolling) return;
        // userScrolling is consumed here, so one gesture or selectRange yields at most one report.
        userScrolling = false;
        int currentStart = startPosition;
        int currentEnd = endPosition;
        if (currentStart == lastNotifiedStart && lastNotifiedEnd == currentEnd) return;
        lastNotifiedStart = currentStart;
        lastNotifiedEnd = currentEnd;
        callBack.onRangeChanged(currentStart, currentEnd);
    }

    /**
     * Returns an empty string for a foreign adapter or a missing item. Start labels use the line's
     * start time and end labels its end time.
     */
    private String formatTimeAt(int i, boolean isStart) {
        RecyclerView.Adapter adt = getAdapter();
        if (adt instanceof LyricRecyclerAdapter) {
            LyricRecyclerAdapter adapter = (LyricRecyclerAdapter) adt;
            SvLyricItemEntity lineItem = (SvLyricItemEntity)adapter.getItem(i);
            if (lineItem == null) return "";


            return TimeFormatter.formatClock(isStart? adapter.getLineStartMs(i):adapter.getLineEndMs(i), false);
        }
        return "";
    }


    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Stored first so the delayed check and notifyRangeChanged see the new state.
            scrollState = newState;

            if (newState == SCROLL_STATE_IDLE) {
                // The indicator lingers 2 s after scrolling stops. The detached check avoids
                // invalidating a view that left the window.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (detached) {
                            return;
                        }
                        showIndicator = (scrollState != SCROLL_STATE_IDLE && userScrolling);
                        invalidate();
                    }
                }, 2000);
            } else {
                // While scrolling, the indicator shows only if the scroll came from the user.
                showIndicator = userScrolling;
                invalidate();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (getChildCount() > 0) {
                // The first child's height is cached as the height of every row, so all row math
                // assumes equal row heights.
                itemHeight = getChildAt(0).getHeight();
                //当前屏幕顶部条目离recylcerView顶部的距离
                firstChildViewTop = getChildAt(0).getTop();
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Stored as last minus first, not a count that includes both ends.
            int visibleItemCount = lastVisibleItem - firstVisibleItem;

            // Uses totalItemCount from the previous callback, since the field is refreshed only
            // below.
            int totalHeight = totalItemCount * (itemHeight + getDividerHeight());
            int endHandleOffset = handleHeight / 2;
            scrollRange = totalHeight + endHandleOffset + getPaddingTop();

            ChooseLyricRecyclerView.this.firstVisibleItem = firstVisibleItem;
            ChooseLyricRecyclerView.this.visibleItemCount = visibleItemCount;
            ChooseLyricRecyclerView.this.totalItemCount = layoutManager.getItemCount();

        }

    }

    /*************************************************
     * Core methods and execution flow
     ********************************************************/
    private void init() {
        // density holds the pixel size of one dp.
        density = DisplayUtils2.dpToPx(getContext(), 1);
        listTopPadding = DisplayUtils2.dpToPx(getContext(), 120);
        listBottomPadding = DisplayUtils2.dpToPx(getContext(), 120);
        mainColor = getResources().getColor(R.color.skin_sv_edit_common_widget);
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4.0f);
        paint.setColor(getContext().getResources().getColor(R.color.sv_white_60));
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils2.dpToPx(getContext(), 9));
        textPaint.setTextAlign(Paint.Align.CENTER);
        headlineTextColor = getContext().getResources().getColor(R.color.skin_sv_edit_headline_text);
        lightTextColor = getContext().getResources().getColor(R.color.sv_white_80);
        textPaint.setColor(headlineTextColor);
        // Offset that centres text on a y value. For ascent -20 and descent 5 it is 12.5 - 5 =
        // 7.5.
        textBaseline = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent();

        touchSlop = (int) ViewConfiguration.get(getContext()).getScaledTouchSlop();
        handleWidth = DisplayUtils2.dpToPx(getContext(), 40);
        handleHeight = DisplayUtils2.dpToPx(getContext(), 20);
        leftInset = DisplayUtils2.dpToPx(getContext(), 0);
        touchPadding = DisplayUtils2.dpToPx(getContext(), 5);

        Paint paint2 = new Paint();
        paint2.setTextSize(16);
        Paint.FontMetrics fm = paint2.getFontMetrics();
        textBottomOffset = (int) (density * 8 + fm.bottom - fm.descent + density * 2);
        textTopOffset = (int) (density * 8 + fm.ascent - fm.top + density * 2);
        textX = leftInset;
        startHandleY = 0;
        scrollOffset = DisplayUtils2.dpToPx(getContext(), 70);
        // The end handle starts 20 dp (half the handle width) plus 70 dp below the start, 90 dp in
        // all.
        endHandleY = startHandleY + handleWidth / 2 + scrollOffset;
        addOnScrollListener(new ScrollListener());
        isPreformPositionSetting = false;

        highlightDrawable = new ColorDrawable(Color.parseColor("#24ffffff"));

        iconRect = new Rect();
        iconSize = DisplayUtils2.dpToPx(getContext(), 23);
        iconRightMargin = DisplayUtils2.dpToPx(getContext(), 10);
        // rectF is reused by both handle painters, so each sets its bounds before drawing.
        rectF = new RectF(0, 0, handleWidth, handleHeight);
        cornerRadius = DisplayUtils2.dpToPx(getContext(), 38.5f);

        // Width of a five-character clock label, used to lay out the time text and the start line.
        timeTextWidth = textPaint.measureText("00:00");

        addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Blank space above row 0 lets it scroll down to the start line at listTopPadding.
                if(parent.getChildAdapterPosition(view)==0){
                    outRect.top=listTopPadding;
                }


                // Blank space below the last row lets it scroll up to the start line;
                // onSizeChanged resizes it.
                if(parent.getChildAdapterPosition(view)==parent.getAdapter().getItemCount()-1){
                    outRect.bottom=listBottomPadding;
                }
            }
        });
    }



    public boolean isOnIcon(float x, float y) {
        // Same box as drawPlayIcon, grown by touchPadding on each side. Left and top edges are
        // exclusive, right and bottom inclusive. Always false unless iconEnabled.
        int tempX1 = getWidth() - iconRightMargin - iconSize;

        int tempX2 = tempX1 + iconSize;

        int startFixY = startHandleY + handleHeight / 2 - iconSize / 2 - getScrollFixHeight();
        int tempY1 = startFixY;


        int tempY2 = tempY1 + iconSize;
        float mX = tempX2 + touchPadding;
        float mY = tempY2 + touchPadding;
        tempY1 -= touchPadding;
        tempX1 -= touchPadding;
        boolean inRegionic = tempX1 < x && x <= mX && tempY1 < y && y <= mY;
        return iconEnabled && inRegionic;
    }

    public boolean isUserScrolling() {
        return userScrolling;
    }

    public boolean isOnEndHandle(float x, float y) {
        // Only a vertical band is tested: x is ignored, so a touch anywhere across the width at
        // the handle's height counts.
        int tempY1 = endHandleY - getScrollFixHeight();
        int tempY2 = tempY1 + handleHeight;
        tempY2 += touchPadding;
        tempY1 -= touchPadding;
        boolean ret = tempY1 < y && y <= tempY2;
        return ret;
    }

    public boolean isOnStartHandle(float x, float y) {
        int tempY1 = startHandleY - getScrollFixHeight();
        int tempY2 = tempY1 + handleHeight;
        tempY2 += touchPadding;
        tempY1 -= touchPadding;
        boolean ret = tempY1 < y && y <= tempY2;
        return ret;
    }

    public void scrollToPositionFast(int position) {
        // Sets scrollSpeedFactor to 0 and calls the base smoothScrollToPosition directly, skipping
        // this class's override that sets 0.8.
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager instanceof OffsetLinearLayoutManger) {
            OffsetLinearLayoutManger mLayoutManager = (OffsetLinearLayoutManger) manager;
            mLayoutManager.scrollSpeedFactor = 0;
        }
        super.smoothScrollToPosition(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay is drawn after the children so it sits on top of the rows.
        super.dispatchDraw(canvas);
        if (!visible) {
            return;
        }
        // During auto-scroll the dragged handle is pinned to the visible edge each frame: the
        // start at the top, the end one handle above the bottom.
        if (isAutoScrollingUp) {
            startHandleY = getScrollFixHeight();
        }
        if (isAutoScrollingDown) {
            endHandleY = getHeight() + getScrollFixHeight() - handleHeight;
        }

        // Order matters: a pending selection is placed first, then the start index is derived, and
        // only then is the range painted and reported.
        applyPendingPosition();
        prepareFrame(canvas);
        updateStartPosition();
        drawStartLine(canvas);
        drawEndLine(canvas);

        if (iconEnabled) {
            drawPlayIcon(canvas);
        }
        notifyRangeChanged();

        // For each visible index, finds a child tagged "tag"+i and passes it to onItemBound on
        // every frame.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            View v = findViewWithTag("tag" + i);
            if (v != null) {
                if (callBack != null) {
                    callBack.onItemBound(v, i);
                }
            }
        }
    }


    public void selectRange(int start, int end) {

        startPosition = start;
        endPosition = end;
        // After an earlier report with a start above 0, the dedup values are set to the new range,
        // so the range chosen here is not echoed back.
        if(lastNotifiedStart>0) {
            lastNotifiedStart = start;
            lastNotifiedEnd = end;
        }
        // The handles are placed on the first frame after the fast scroll, with userScrolling
        // allowing one callback once idle.
        isPreformPositionSetting = true;
        userScrolling=true;
        scrollToPositionFast(start);
    }

    public int getEndPosition() {
        return endPosition;
    }

    @Override
    public int getScrollState() {
        return scrollState;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /* ---------------------------------
                     * Utils below.
                     *----------------------------------*/


    private int getDividerHeight() {
        // Always 0, so every row-pitch calculation in the class reduces to itemHeight.
        return 0;
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the delayed indicator update posted by ScrollListener.
        detached=true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The end handle's left x and the time-text x depend on the measured width and padding.
        endSensitiveX = getMeasuredWidth() - handleWidth - leftInset - getPaddingRight();
        textX = getPaddingLeft() + leftInset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Bottom blank space equals height minus top space, so the last row can reach the start
        // line. Example: h 1000 with 360 on top leaves 640.
        listBottomPadding = h - listTopPadding;

    }

    private Runnable longPressRunnable = new Runnable() {
        // Fires after the system long-press timeout; it blocks the icon toggle on release.
        @Override
        public void run() {
            longPressed = true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!visible) return super.onTouchEvent(event);
        // Masks out the pointer index so ACTION_POINTER_DOWN is matched.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The checks are independent, so a touch in both bands sets both drag flags; on
                // MOVE the start handle wins.
                if (isOnStartHandle(event.getX(), event.getY())) {
                    isDraggingStart = true;
                    recordTouch(event);
                }
                if (isOnEndHandle(event.getX(), event.getY())) {
                    isDraggingEnd = true;
                    recordTouch(event);
                }

                if (isOnIcon(event.getX(), event.getY())) {
                    iconPressing = true;
                    recordTouch(event);
                    int timeOut = ViewConfiguration.getLongPressTimeout();
                    postDelayed(longPressRunnable, timeOut);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move counts as user scrolling, whether it drags a handle or the list.
                userScrolling = true;
                // Handle drags and icon presses return true before super so the list itself
                // doesn't scroll.
                if (isDraggingStart) {
                    dragStartHandle(event);
                    invalidate();
                    return true;
                }
                if (isDraggingEnd) {
                    dragEndHandle(event);
                    invalidate();
                    return true;
                }
                if (iconPressing) {
                    releaseIconPress(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Falls through on purpose: both lifting the finger and a second finger down reset
                // all touch state.
                handleTouchUp();
                //抬起后同样重置
            case MotionEvent.ACTION_POINTER_DOWN:
                resetTouchState();//重置touch事件
                break;
        }
        // DOWN always reaches super, so the list can still start a scroll.
        return super.onTouchEvent(event);
    }

    public void setChooseCallBack(IChooseCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @param position the adapter position that shows in the screen
     */

    public void setEndPosition(int position) {
        // Ignored while no rows are laid out. An index outside the children makes getChildAt
        // return null, which leaves everything unchanged.
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child != null) {
            endPosition = position;
            // Centres the handle 4 px above the row's bottom, in content coordinates. scrollOffset
            // then becomes the gap between the handles.
            endHandleY = child.getBottom() - getDividerHeight() - 4 - handleHeight / 2 + getScrollFixHeight();
            scrollOffset = endHandleY - startHandleY;
        }
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
        paint.setColor(this.mainColor);
        paint.setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    public void setPlaying(boolean playing) {
        // Does not invalidate, so the icon changes on the next draw.
        this.playing = playing;
    }

    public void setShow(boolean visible) {
        this.visible = visible;
        // Only showing triggers a redraw; hiding takes effect on the next frame drawn for another
        // reason.
        if (visible) invalidate();
    }

    public void setStartPosition(int position) {
        if (getChildCount() == 0) {
            return;
        }
        int index = position - getFirstVisiblePosition();
        View child = getChildAt(position - getFirstVisiblePosition());

        // The tagged view is looked up with the child index, not the adapter position, and is used
        // only for the log line.
        View childtag = findViewWithTag("tag" + index);
        Logger2.log("licx", "setStartPosition: child is null " + (childtag == null));
        if (child != null) {
            startPosition = position;
            // Centres the handle on the row's top edge in content coordinates. Row 0 is clamped to
            // -paddingTop.
            startHandleY = child.getTop() + (position == 0 ? 0 : getDividerHeight()) - handleHeight / 2 + getScrollFixHeight();
            if (position == 0 && startHandleY < -getPaddingTop()) {
                startHandleY = -getPaddingTop();
            }
            scrollOffset = endHandleY - startHandleY;
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager instanceof OffsetLinearLayoutManger) {
            OffsetLinearLayoutManger mLayoutManager = (OffsetLinearLayoutManger) manager;
            // Sets scrollSpeedFactor to 0.8 for normal scrolls, unlike scrollToPositionFast.
            mLayoutManager.scrollSpeedFactor = 0.8f;
        }
        super.smoothScrollToPosition(position);
    }

    private int getFirstVisiblePosition() {
        // Falls back to 0 without a layout manager. Any other manager must be a
        // LinearLayoutManager or the cast fails.
        int firstPos = 0;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return firstPos;
    }

    /**
     * 列表已滚动的距离，加上顶部留白
     */
    private int getScrollFixHeight() {
        // Example: itemHeight 100, first visible row 2 with top -30, listTopPadding 360 gives 200
        // + 30 + 360 = 590. With no scroll, row 0's top equals listTopPadding and the result is 0.
        int result = firstVisibleItem * (itemHeight + getDividerHeight()) - firstChildViewTop;
        return result += listTopPadding;
    }

    public interface IChooseCallBack {
        /**
         * Receives the start and end indices once scrolling is idle after a user action,
         * deduplicated against the last report.
         */
        void onRangeChanged(int start, int end);


        /**
         * Called on every frame for each visible child tagged "tag" plus its position.
         */
        void onItemBound(View itemView, int position);
    }
}
