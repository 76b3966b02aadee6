/*
 * Alphabet index bar. Letters are drawn in equal rows inside a vertically centred letter area,
 * sized as a percentage of screen height or as the full view. The selected row is highlighted, and
 * the touch position picks a letter. dispatchTouchEvent consumes every event itself: down and move
 * map y to a row, let OnLetterChangeListener veto the selection, notify the touching listener and
 * redraw. Up and cancel send a release callback only after the selection changed more than once.
 * onMeasure computes the area, row height, text size and baseline that touch handling and drawing
 * read. Most methods first defer to the proxy.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class LetterListView extends View implements ISkinViewUpdate {
    /**
     * Default index of 27 entries: the 26 capital letters plus "#". init installs this array
     * itself as the letters.
     */
    public static final String DEFAULT_LETTERS [] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * Left null in edit mode, where init returns early; drawing and measuring then do nothing of
     * their own.
     */
    private String letters[] = null;
    Paint textPaint = new Paint();
    /**
     * Reused on every draw for the rounded highlight rather than allocated each frame.
     */
    RectF circleRect = new RectF();// 选中背景矩形
    Paint bgPaint = new Paint();
    private int paddingLeft;
    private int paddingRight;
    /**
     * Horizontal centre of the letters, measured from paddingLeft.
     */
    private int letterCenterX;
    /**
     * Distance from a row's bottom edge up to the text baseline, set in onMeasure so the text is
     * centred in the row.
     */
    private int textBaselineOffset;
    private int contentWidth;
    /**
     * -1 means no row is highlighted; release does not reset it, so the last chosen letter stays
     * highlighted.
     */
    int selectedIndex = -1;
    private int itemHeight;
    private int measuredHeight;
    /**
     * Height of the touchable, drawn letter area: the measured height when percent is 100,
     * otherwise a share of screen height clamped to the measured height.
     */
    private int letterAreaHeight;
    /**
     * Top of the letter area, leaving equal space above and below it.
     */
    private int areaTop;
    /**
     * The highlight is drawn only while this is true; every touch sets it true, and only
     * setShowBkg can set it false.
     */
    private boolean showBkg = false;
    private boolean showCircleBg = false;
    /**
     * Percent of screen height used for the letter area; 100 means the whole view.
     */
    private double percent = 100;//字母区域高度百分比
    /**
     * A value of 0 or less makes onMeasure derive the size from the row height; once derived, the
     * size is kept for later measures.
     */
    private float textSize = -1;
    private float textScale = 1;
    private int ccColor;
    private int beColor;
    OnTouchingLetterChangedListener touchingLetterListener;

    private OnLetterChangeListener onLetterChangeListener;

    /**
     * Turns true when the selection changes a second time in one gesture; moveCount counts
     * selection changes since the last release.
     */
    private boolean hasMoved = false;
    private int moveCount = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 545679890375218L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        dispatchStarted = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                handleTouchRelease();
                setIsTouching(false);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_DOWN:
                handleTouchMove(event);
                setIsTouching(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                handleTouchRelease();
                setIsTouching(false);
                break;
            default:
                break;
        }
        // super.dispatchTouchEvent is not called, so onTouchEvent and any OnTouchListener do not
        // see these events, and returning true keeps the whole gesture coming here.
        return true;
    }

    private boolean dispatchStarted = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 545692775277109L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return super.onTouchEvent(event);
    }

    private synchronized void handleTouchMove(MotionEvent event) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(event, this, 545688480309812L).isSupported) {
            return;
        }
        showBkg = true;
        // Touches below the letter area are ignored; touches above it are handled by the index
        // checks.
        if (event.getY() - areaTop > letterAreaHeight)
            return;
        // Scales relative y to the letter count: areaTop 30, letterAreaHeight 540, 27 letters and
        // y 300 give 270 / 540 * 27 = 13.5, which is row 13, "N". The cast truncates toward zero,
        // so a touch less than one row above the area still gives row 0.
        int index = (int) ((event.getY() - areaTop) / letterAreaHeight * letters.length);
        if (index < 0)
            return;
        // A touch exactly on the bottom edge gives letters.length, which is clamped to the last
        // row.
        if (index >= letters.length) {
            index = letters.length - 1;
        }
        if (selectedIndex != index) {
            // The change listener can veto the new selection by returning false; the touching
            // listener is still told and the view still redraws.
            if (onLetterChangeListener == null
                    || onLetterChangeListener.onLetterChanged(letters[index])) {
                selectedIndex = index;
            }
            if (touchingLetterListener != null) {
                touchingLetterListener.onTouchingLetterChanged(letters[index]);
            }
            postInvalidate();
            // The first change in a gesture, usually from ACTION_DOWN, only increments moveCount;
            // a second change sets hasMoved. Pressing C and sliding to D gives counts 0 then 1, so
            // hasMoved turns true on D, while a tap on one letter never sets it.
            if (moveCount++ > 0) {
                hasMoved = true;// 防止瞬时松开触发的改变
            }
        }
    }

    private boolean touching = false;

    private void handleTouchRelease() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 545684185342515L).isSupported) {
            return;
        }
        // Keeps the highlight visible after release and redraws it.
        showBkg = true;
        invalidate();
        // The release callback fires only for gestures that crossed at least two letters.
        if (hasMoved) {
            if (touchingLetterListener != null) {
                touchingLetterListener.onTouchingLetterReleased();
            }
        }
        // Reset so the next gesture starts counting from zero.
        hasMoved = false;
        moveCount = 0;
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 545645530636338L).isSupported) {
            return;
        }
        // Layout preview skips the skin manager and leaves letters null, so the view draws nothing
        // there.
        if (isInEditMode()) {
            return;
        }
        // Colors are read once here and again in updateSkin; the color setters below overwrite
        // them without redrawing.
        ccColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        beColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        bgPaint.setAntiAlias(true);// 去锯齿
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
        letters = DEFAULT_LETTERS;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length == 0) {
            return;
        }
        // posY advances by one row before each letter, so it marks that row's bottom edge, and the
        // baseline sits textBaselineOffset above it.
        float posY = areaTop;
        for (int n = 0; n < letters.length; n++) {
            if (n == selectedIndex && showBkg) {
                bgPaint.setColor(getCCColor());
                if (showCircleBg) {
                    // Circle mode draws a disc of radius itemHeight / 2 at the row centre;
                    // otherwise a rounded rectangle spans the content width.
                    canvas.drawCircle(contentWidth / 2, areaTop + selectedIndex * itemHeight + itemHeight / 2, itemHeight / 2, bgPaint);
                } else {
                    int top = areaTop + selectedIndex * itemHeight;
                    circleRect.set(paddingLeft, top, paddingLeft + contentWidth, top + itemHeight);
                    canvas.drawRoundRect(circleRect, 6, 6, bgPaint);
                }
                // The selected letter is drawn white and bold over the highlight; the others use
                // the BE color at plain weight.
                textPaint.setColor(Color.WHITE);
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setColor(getBEColor());
                textPaint.setFakeBoldText(false);
            }

            // Centres each letter on letterCenterX by subtracting half its measured width.
            float posX = paddingLeft + letterCenterX
                    - textPaint.measureText(letters[n]) / 2;
            posY += itemHeight;
            canvas.drawText(letters[n], posX, posY - textBaselineOffset, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (letters == null || letters.length == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // measure
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft
                - paddingRight;

        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: screen height 1920 with percent 50 gives 960, which is clamped to a measured
        // height of 800; percent 100 ignores the screen and uses the measured height.
        letterAreaHeight = (int) (SystemUtils.getScreenHeight(getContext()) * (percent / 100));
        if (percent == 100) {
            letterAreaHeight = measuredHeight;
        } else if (letterAreaHeight > measuredHeight) {
            letterAreaHeight = measuredHeight;
        }

        // A zero result, as with percent 0, falls back to the full measured height.
        if (letterAreaHeight == 0) {
            letterAreaHeight = measuredHeight;
        }

        letterCenterX = contentWidth / 2;
        // Integer division leaves unused pixels: 800 / 27 gives rows of 29, covering 783 pixels.
        itemHeight = letterAreaHeight / letters.length;
        // Centres the area: a measured height of 1000 with an area of 960 gives a top of 20.
        areaTop = (measuredHeight - letterAreaHeight) / 2;

        textScale = 1;
        if (textSize <= 0.0f) {
            // Measures the text height at size 1 so the size can be scaled to fill a share of the
            // row: with a height of 1.17 and rows of 29, 29 / 1.17 * 5/6 gives about 20.7.
            textPaint.setTextSize(1.0f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float real = (fm.descent - fm.ascent);
            float scale;
            // The 5/6 share applies when the second value from getScreenSize is at least 480, and
            // 7/8 otherwise.
            if (SystemUtils.getScreenSize(getContext())[1] >= 480) {
                scale = 5.0f / 6.0f;
            } else {
                scale = 7.0f / 8.0f;
            }
            textSize = itemHeight / real * scale;
        }
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float h = fm.descent;
        // The offset is the padding around the text box plus the descent: row 29, ascent -16 and
        // descent 4 give textH 20, padding 4.5 and offset 8, leaving 5 pixels above the text and 4
        // below.
        int textH = (int) (h - fm.ascent);
        float diffH = (itemHeight - textH) / 2.0f;
        textBaselineOffset = (int) (diffH + Math.abs(h));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsTouching(boolean isTouching) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isTouching, this, 545727135015989L).isSupported) {
            return;
        }
        touching = isTouching;
    }

    @Override
    public void updateSkin() {
        ccColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        beColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        // Redraws after reloading both skin colors.
        invalidate();
    }

    public int getCCColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 545671300440624L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ccColor;
    }

    public void setSkinCCColor(int aCcColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(aCcColor, this, 545654120570932L).isSupported) {
            return;
        }
        ccColor = aCcColor;
    }

    public int getBEColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 545675595407921L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return beColor;
    }

    public void setSkinBEColor(int aBeColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(aBeColor, this, 545649825603635L).isSupported) {
            return;
        }
        beColor = aBeColor;
    }

    public String[] getLetters() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 545714250114098L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        return letters;
    }

    public void setLetters(String[] letters) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(letters, this, 545718545081395L).isSupported) {
            return;
        }
        // Row height and text size depend on the count but are recomputed only in onMeasure, so a
        // new array takes effect at the next measure; the array is kept by reference.
        this.letters = letters;
    }

    public OnLetterChangeListener getOnLetterChangeListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 545731429983286L);
            if (result.isSupported) {
                return (OnLetterChangeListener) result.result;
            }
        }
        return onLetterChangeListener;
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onLetterChangeListener, this, 545735724950583L).isSupported) {
            return;
        }
        this.onLetterChangeListener = onLetterChangeListener;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onTouchingLetterChangedListener, this, 545697070244406L).isSupported) {
            return;
        }
        this.touchingLetterListener = onTouchingLetterChangedListener;
    }

    /**
     * Return true to accept the touched letter as the selection; returning false leaves the
     * previous highlight in place.
     */
    public interface OnLetterChangeListener {
        public boolean onLetterChanged(String letter);
    }

    public void setShowBkg(boolean showBkg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(showBkg, this, 545667005472823L).isSupported) {
            return;
        }
        this.showBkg = showBkg;
    }

    public void setShowCircleBg(boolean showCircleBg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(showCircleBg, this, 545662710505526L).isSupported) {
            return;
        }
        this.showCircleBg = showCircleBg;
    }

    public void setPercent(int per) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(per, this, 545740019918384L).isSupported) {
            return;
        }
        // Read at the next onMeasure.
        this.percent = per;
    }

    public void setTextSize(float size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(size, this, 545658415538229L).isSupported) {
            return;
        }
        // A size of 0 or less restores automatic sizing at the next measure.
        textSize = size;
    }
}
