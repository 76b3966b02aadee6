/*
 * Draws a single string with its own 14dp anti-aliased Paint instead of TextView's text rendering,
 * and sizes itself to that string. setText stores the string and requests a new layout only when
 * its natural size changes, onMeasure reports that size, and onDraw paints the string left-aligned
 * and vertically centered. An empty or null string measures to 0x0 and draws nothing.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 自定义TextView实现
 */
public class CustomTextView extends TextView {

    private String text = "";
    private Paint paint = new Paint();

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs);
    }

    private void initPaint(AttributeSet attrs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(attrs, this, 65614216358412L).isSupported) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setTextSize(SystemUtils.dipToPx(14.0F));
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (this.text == null || this.text.isEmpty()) {
            return;
        }
        // Baseline that vertically centers the glyph box: with height 40, ascent -13 and descent
        // 3, the offset is 20 - (-10)/2 = 25.
        float offset = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(this.text, 0, offset, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.text == null || this.text.isEmpty()) {
            // Collapses to zero size even under an EXACTLY spec, so an empty label takes no space.
            setMeasuredDimension(0, 0);
            return;
        }

        final float textWidth = this.paint.measureText(this.text);
        final Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        final float textHeight = fontMetrics.bottom - fontMetrics.top;

        final int measureWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int setWidth = sizeWidth;
        // Only an EXACTLY spec is honored; AT_MOST and UNSPECIFIED both get the rounded-up text
        // width, so 52.3px becomes 53 even when that exceeds an AT_MOST limit.
        if (measureWidth != MeasureSpec.EXACTLY) {
            setWidth = (int) Math.ceil(textWidth);
        }
        final int measureHeight = MeasureSpec.getMode(heightMeasureSpec);
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int setHeight = sizeHeight;
        if (measureHeight != MeasureSpec.EXACTLY) {
            setHeight = (int) Math.ceil(textHeight);
        }
        setMeasuredDimension(setWidth, setHeight);
    }

    /**
     * Overloads rather than overrides TextView.setText, so only calls with a String argument reach
     * this version and change the custom-drawn text.
     */
    public void setText(String text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 65618511325709L).isSupported) {
            return;
        }

        this.text = text;

        int newWidth = (int) Math.ceil(this.paint.measureText(this.text));
        final Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        int newHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        // A relayout is requested only when the current size differs from the new text's natural
        // size, while invalidate always repaints.
        if (getWidth() != newWidth || getHeight() != newHeight) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 65622806293006L).isSupported) {
            return;
        }
        // Colors only the custom Paint and does not call super, so TextView's own text color is
        // left unchanged.
        this.paint.setColor(color);
        invalidate();
    }

}
