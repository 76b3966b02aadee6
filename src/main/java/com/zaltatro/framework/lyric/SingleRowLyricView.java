/*
 * Renders one row of timed lyrics on an Android view, or a fixed text when no lyric data is set.
 * On each draw it joins the current row's words, measures the whole row and the part up to the
 * current word, and places the row: centered or shifted by effectValue when it fits, slid left
 * over time when it overflows and that measured part passes a share of the width. The row is drawn
 * once in the paint's current color, then redrawn clipped up to the progress point in unsungColor,
 * with optional gradient and outline passes. drawScrollingText stores a dirty band that refresh
 * later uses for partial invalidation, so refresh depends on a draw having run first.
 */
package com.zaltatro.framework.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

public class SingleRowLyricView extends LyricView {
    /**
     * Share of the time from the current word's begin time to the last word's begin time that the
     * scroll takes.
     */
    private float scrollTimeRatio = 0.3F;
    /**
     * Measured-width ratio above which an overflowing row starts scrolling.
     */
    private float overflowThreshold = 0.75F;

    private boolean initPenColorBefore = false;
    private boolean highlight = false;
    private boolean textBorder = false;

    /**
     * Captured together only while scrollOffset is 0, so one scroll plan holds for a row until a
     * row change resets the offset.
     */
    private float scrollStartTime;
    private float scrollDuration;
    private float overflowWidth;
    private float scrollOffset;

    /**
     * Band written by every scrolling draw and read by refresh for partial invalidation.
     */
    private int dirtyLeft;
    private int dirtyTop;
    private int dirtyRight;
    private int dirtyBottom;
    StringBuilder fullTextBuilder;
    StringBuilder sungTextBuilder;
    private boolean realTimeDisplay = true;
    private boolean noOneWordDisplay = false;

    /**
     * Written only when noOneWordDisplay is set; when realTimeDisplay is off and the row text
     * differs, these replace the new text and position.
     */
    private String lastDisplayedText;
    private float lastTextX;
    private float lastTextY;
    /**
     * True after one full invalidate in a still phase, so later refreshes in that phase invalidate
     * only the dirty band.
     */
    private boolean fullRedrawPending = false;

    public SingleRowLyricView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SingleRowLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Draws a dark outline first, then the text again with the original paint settings on top.
    private void drawStrokedText(Canvas canvas, float x, float y, String text) {
        Shader shader = paint.getShader();
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();
        boolean fakeBoldText = paint.isFakeBoldText();
        paint.setShader((Shader) null);
        paint.setColor(Color.parseColor("#A0212121"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0F);
        paint.setFakeBoldText(true);
        canvas.drawText(text, x, y, paint);
        paint.setShader(shader);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setFakeBoldText(fakeBoldText);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    protected synchronized void drawScrollingText(Canvas canvas) {
        if (lyricData == null || canvas == null || paint == null) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float drawX = 0.0F;
        // Baseline from view height, text height and ascent, plus a 2px nudge.
        float drawY = viewHeight / 2.0F + this.textHeight / 2.0F + this.textAscent * 1.0F + 2.0F;
        long currentTime = lyricData.getCurrentTime();
        int rowIndex = lyricData.getRowIndex();
        int wordIndex = lyricData.getWordIndex();
        float rowMoveX = lyricData.getMoveX();

        // Zeroing the offset makes the overflow branch capture new start time, duration and width
        // for the new row.
        if (lyricData.isRowChanged()) {
            scrollOffset = 0.0F;
        }

        String[] words = lyricData.getWords()[rowIndex];
        int wordCount = words.length;

        if (fullTextBuilder == null) {
            fullTextBuilder = new StringBuilder();
        }

        fullTextBuilder.setLength(0);
        if (sungTextBuilder == null) {
            sungTextBuilder = new StringBuilder();
        }

        sungTextBuilder.setLength(0);
        // Words up to and including wordIndex form sungText; a wordIndex of -1 leaves it empty,
        // giving width 0.
        for (int i = 0; i < wordCount; i++) {
            String word = words[i];
            fullTextBuilder.append(word);
            if (i <= wordIndex) {
                sungTextBuilder.append(word);
            }
        }

        String fullText = fullTextBuilder.toString();
        String sungText = sungTextBuilder.toString();

        float fullTextWidth = paint.measureText(fullText);
        float sungTextWidth = paint.measureText(sungText);

        // Clamped only after the text is built, so it affects just the wordBeginTimes lookup
        // below.
        if (wordIndex < 0) {
            wordIndex = 0;
        }

        if (fullTextWidth > viewWidth) {
            drawX += this.effectValue;

            // Once the sung part passes the threshold, scroll the overflowing row to the left over time.
            float ratio = sungTextWidth / (viewWidth - this.effectValue - this.audioManager);
            if (ratio > overflowThreshold) {
                long rowStartTime = lyricData.getRowBeginTime()[rowIndex];
                long[] wordBeginTimes = lyricData.getWordBeginTime()[rowIndex];
                long endWordBeginTime = wordBeginTimes[wordBeginTimes.length - 1];
                long currentWordBeginTime = wordBeginTimes[wordIndex];
                // Example: begin times 1000 and 3000 give 2000, so with ratio 0.3 the scroll lasts
                // 600.
                float duration = endWordBeginTime - currentWordBeginTime;
                if (scrollOffset == 0.0F) {
                    scrollStartTime = rowStartTime + currentWordBeginTime;
                    scrollDuration = duration * scrollTimeRatio;
                    overflowWidth = fullTextWidth - viewWidth;
                }

                // Example: elapsed 300 of 600 with overflowWidth 200 gives offset 100; elapsed at
                // or below 0, or at or past the duration, pins the offset to overflowWidth.
                float elapsed = currentTime - scrollStartTime;
                if (elapsed > 0.0F && elapsed < scrollDuration) {
                    scrollOffset = elapsed / scrollDuration * overflowWidth;
                } else {
                    scrollOffset = overflowWidth;
                }

                if (scrollOffset > overflowWidth) {
                    scrollOffset = overflowWidth;
                }

                drawX -= scrollOffset;
            }
        } else {
            // A row that fits is shifted by effectValue, or centered when effectValue is 0 or
            // less.
            drawX += this.effectValue;
            if (this.effectValue <= 0.0F) {
                drawX = (viewWidth - fullTextWidth) / 2.0F;
            }
        }

        float paddingTop = drawY - this.textPadding;
        float paddingBottom = drawY + this.textPadding / 2.0F;
        // Right edge of the clipped redraw: the measured part's end, pulled back by the row's
        // moveX.
        float clipRight = drawX + sungTextWidth - rowMoveX;
        dirtyLeft = 0;
        dirtyTop = (int) (paddingTop - 10.0F);
        dirtyRight = getWidth();
        dirtyBottom = (int) (drawY + 10.0F);

        // Clears a gradient left on the shared paint by an earlier highlight pass so the base draw
        // is flat color.
        if (paint.getShader() != null) {
            paint.setShader((Shader) null);
        }

        // Without either flag the base pass uses whatever color the paint last held, which the end
        // of this method sets to sungColor.
        if (noOneWordDisplay || initPenColorBefore) {
            paint.setColor(sungColor);
        }

        String displayFullText = fullText;
        float displayX = drawX;
        float displayY = drawY;

        if (!realTimeDisplay) {
            if (lastDisplayedText != null && fullText != null && !lastDisplayedText.equals(fullText)) {
                displayFullText = lastDisplayedText;
                displayX = lastTextX;
                displayY = lastTextY;
            }
        }

        if (noOneWordDisplay) {
            lastDisplayedText = displayFullText;
            lastTextX = displayX;
            lastTextY = displayY;
        }

        // Base pass over the whole row; later passes draw over it.
        canvas.drawText(displayFullText, displayX, displayY, paint);

        int[] gradientColors;
        LinearGradient gradient;
        // Gradient runs vertically from paddingTop to the baseline and is left on the paint for
        // the outline pass below.
        if (highlight) {
            gradientColors = new int[]{-1, sungColor};
            gradient = new LinearGradient(drawX, paddingTop, drawX, drawY, gradientColors, null, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
            canvas.drawText(displayFullText, displayX, displayY, paint);
        }

        if (textBorder) {
            drawStrokedText(canvas, displayX, displayY, displayFullText);
        }

        // Redraws only the area left of clipRight in unsungColor, which gives the progress effect;
        // save and restore keep the clip from leaking into later draws.
        if (!noOneWordDisplay) {
            gradientColors = new int[]{-1, unsungColor};
            canvas.save();
            canvas.clipRect(drawX, paddingTop, clipRight, paddingBottom);
            paint.setShader(null);
            paint.setColor(unsungColor);
            canvas.drawText(displayFullText, displayX, displayY, paint);
            if (highlight) {
                paint.setShader(null);
                canvas.drawText(displayFullText, displayX, displayY, paint);
                gradient = new LinearGradient(drawX, paddingTop, drawX, drawY, gradientColors, null, Shader.TileMode.MIRROR);
                paint.setShader(gradient);
                canvas.drawText(displayFullText, displayX, displayY, paint);
            }

            if (textBorder) {
                drawStrokedText(canvas, displayX, displayY, displayFullText);
            }

            canvas.restore();
            // Leaves the paint in sungColor for the next frame's base pass.
            paint.setColor(sungColor);
        }
    }

    @Override
    public boolean isLyricSplited() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lyricData == null) {
            drawStaticText(canvas);
        } else {
            drawScrollingText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = height;
        // Unless the parent fixes the height, it is 2 × textPadding plus both margins, e.g.
        // padding 20 and margins 5 each give 50.
        if (heightMode != MeasureSpec.EXACTLY) {
            measuredHeight = (int) (this.textPadding * 2.0F + this.topMargin + this.bottomMargin);
        }

        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    public synchronized void refresh() {
        if (lyricData != null) {
            // Row change, movement or a pending request forces a full invalidate and resets the
            // partial cycle; otherwise one full invalidate is followed by band-only invalidates.
            if (lyricData.isRowChanging() || lyricData.isMoving() || needsRedraw) {
                invalidate();
                fullRedrawPending = false;
                needsRedraw = false;
            } else if (!fullRedrawPending) {
                invalidate();
                fullRedrawPending = true;
            } else {
                invalidate(dirtyLeft, dirtyTop, dirtyRight, dirtyBottom);
            }

        } else {
            invalidate();
        }
    }

    public void setFakeBoldText(boolean fakeBold) {
        if (paint != null) {
            paint.setFakeBoldText(fakeBold);
        }

    }

    public void setGravityCenter(boolean gravityCenter) {
        // Zero effectValue makes a fitting row center; passing false leaves the value unchanged.
        if (gravityCenter) {
            effectValue = 0.0F;
        }

    }

    public void setHightLight(boolean enabled) {
        highlight = enabled;
    }

    public void setInitPenColorBefore(boolean enabled) {
        initPenColorBefore = enabled;
    }

    public void setIsNoOneWordDisplay(boolean enabled) {
        noOneWordDisplay = enabled;
    }

    public void setIsRealTimeDisplay(boolean enabled) {
        realTimeDisplay = enabled;
    }

    public void setShadowLayer(boolean enabled) {
        // Both branches keep the offset and color and differ only in radius; on Android Paint,
        // radius 0 removes the shadow layer.
        if (enabled) {
            paint.setShadowLayer(1.0F, 1.0F, 1.0F, -16777216);
        } else {
            paint.setShadowLayer(0.0F, 1.0F, 1.0F, -16777216);
        }

    }

    public void setTextBorder(boolean enabled) {
        textBorder = enabled;
    }

    /**
     * Zeroing both offsets after the base reset lets an overflowing row start at x 0 and use the
     * full width in the ratio test.
     */
    @Override
    protected void resetPosition() {
        super.resetPosition();
        effectValue = 0.0F;
        audioManager = 0.0F;
    }

    @Override
    protected void drawStaticText(Canvas canvas) {
        // Static text is centered horizontally in unsungColor with the same baseline formula as
        // the scrolling row.
        paint.setColor(unsungColor);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float drawX = (viewWidth - paint.measureText(text)) / 2.0F;
        float drawY = viewHeight / 2.0F + textHeight / 2.0F + textAscent + 2.0F;
        paint.setShader(null);
        canvas.drawText(text, drawX, drawY, paint);
        if (textBorder) {
            drawStrokedText(canvas, drawX, drawY, text);
        }

    }
}
