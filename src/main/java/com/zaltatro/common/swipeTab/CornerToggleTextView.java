/*
 * A TextView that paints its own text and, while selected, a rounded pill behind it; onDraw never
 * calls super, so TextView's normal text drawing does not happen. onMeasure copies the current
 * text into the text field and sizes the view to the text bounds plus padding, and onDraw draws
 * that copy, so a measure pass must come before the first draw. Colours, text size and corner
 * radius are fixed in the constructor; only the pill colour can change later, through
 * setCtvBackgroundColor.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class CornerToggleTextView extends TextView {

    private int textSize;

    private int selectedTextColor;

    private int unselectedTextColor;

    private int backgroundColor;

    private int cornerRadius;

    private Paint textPaint;

    private String text;

    private Rect textBounds;

    public CornerToggleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerToggleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 13sp converted to pixels for this display; the paint is set to it again while measuring.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
        selectedTextColor = Color.parseColor("#FFFFFFFF");
        // Alpha byte B2 is 178 of 255, about 70% opacity, for the unselected text.
        unselectedTextColor = Color.parseColor("#B2FFFFFF");
        // Read from the skin once at construction; the field changes afterwards only through
        // setCtvBackgroundColor.
        backgroundColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        cornerRadius = SystemUtils.dipToPxWith(getContext(), 12);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textBounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isSelected()) {
            Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            bgPaint.setAntiAlias(true);
            bgPaint.setColor(backgroundColor);
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bgPaint);
            textPaint.setColor(selectedTextColor);
        } else {
            textPaint.setColor(unselectedTextColor);
        }
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // baseline that centers the text vertically
        int result = getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top;
        // Example: height 60, top -30, bottom 8 give result 22 and baseY 11 + 30 = 41, so the
        // glyph box spans 11..49 and sits centred; x starts at the left padding, so the text is
        // not centred horizontally.
        int baseY = result / 2 - fontMetricsInt.top;
        canvas.drawText(this.text, getPaddingLeft(), baseY, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Empty text falls back to a single space so getTextBounds and drawText always get a
        // non-null string.
        if (!TextUtils.isEmpty(getText())) {
            text = getText().toString();
        } else {
            text = " ";
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        } else {
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int viewWidth = textBounds.width() + getPaddingLeft() + getPaddingRight();
            // For AT_MOST or UNSPECIFIED the text width plus horizontal padding is used, capped at
            // the size offered: 80 px needed with 60 offered gives 60.
            widthSize = viewWidth > widthSize ? widthSize : viewWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int viewHeight = textBounds.height() + getPaddingTop() + getPaddingBottom();
            heightSize = viewHeight > heightSize ? heightSize : viewHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Does not invalidate; the new colour appears on the next redraw.
     */
    public void setCtvBackgroundColor(int ctvBackgroundColor) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ctvBackgroundColor, this, 396601576381476L).isSupported) {
            return;
        }
        backgroundColor = ctvBackgroundColor;
    }
}
