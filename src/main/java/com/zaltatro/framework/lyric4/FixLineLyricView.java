package com.zaltatro.framework.lyric4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.framework.lyric3.BaseLyricView;

/**
 * Lyric view of a fixed number of lines (the status bar lyric shows one): text and highlight
 * colors, bold, stroke, alignment and the text shown when the lyric can't be shown this way.
 */
public class FixLineLyricView extends BaseLyricView {

    private boolean disableTouchEvent;
    private boolean singleLine;
    private boolean stroke = true;
    private float strokePenSize;
    private int cellAlignMode;
    private int defaultMessageStyle;
    private String txtNoSupportText;
    private OnLyricTranslateXListener translateXListener;
    /** Whether the current line is moved left by the marquee. */
    private boolean translating;

    public FixLineLyricView(Context context) {
        super(context);
    }

    public FixLineLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixLineLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Color of the text not yet sung, and of the default message. */
    public void setTextColor(int color) {
        setNotPlayColor(color);
        setDefaultMsgColor(color);
        invalidateSafe();
    }

    /** Color of the sung part of the current line. */
    public void setTextHighLightColor(int color) {
        setPlayFrontColor(color);
        setHighLightPlayColor(color);
        invalidateSafe();
    }

    public void setIsBoldText(boolean bold) {
        getPen().setFakeBoldText(bold);
        invalidateSafe();
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        invalidateSafe();
    }

    public boolean isStroke() {
        return stroke;
    }

    public void setStrokePenSize(float size) {
        this.strokePenSize = size;
        invalidateSafe();
    }

    public float getStrokePenSize() {
        return stroke ? strokePenSize : 0;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        setMaxRow(singleLine ? 1 : -1);
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    /** 0 center, 1 left, 2 right. */
    public void setCellAlignMode(int mode) {
        this.cellAlignMode = mode;
        invalidateSafe();
    }

    public int getCellAlignMode() {
        return cellAlignMode;
    }

    public void setDefaultMessageStyle(int style) {
        this.defaultMessageStyle = style;
        invalidateSafe();
    }

    public int getDefaultMessageStyle() {
        return defaultMessageStyle;
    }

    /** Shown instead of the lyric when it can't be shown in this view. */
    public void setTxtNoSupportText(String text) {
        this.txtNoSupportText = text;
    }

    public String getTxtNoSupportText() {
        return txtNoSupportText;
    }

    public void setOnLyricTranslateXListener(OnLyricTranslateXListener listener) {
        this.translateXListener = listener;
    }

    /** Reports the start of the current line's horizontal scroll and its return to the start. */
    @Override
    public void onCurrentLineTranslateX(float shift) {
        boolean moved = shift > 0;
        if (moved == translating) {
            return;
        }
        translating = moved;
        if (translateXListener != null) {
            if (moved) {
                translateXListener.onTranslateXStart();
            } else {
                translateXListener.onTranslateXReset();
            }
        }
    }

    public void setDisableTouchEvent(boolean disable) {
        this.disableTouchEvent = disable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableTouchEvent) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
