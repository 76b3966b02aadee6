/*
 * Draws a single line of text in the skin's primary text color. When the text is wider than
 * maxWidth minus the horizontal padding, it is cut and an ellipsis is appended. The text size and
 * the baseline height come from one dimension resource measured at construction, and updateSkin
 * refreshes the color when the skin changes.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinEllipsizeTextView extends View implements ISkinViewUpdate {
    private Paint textPaint;
    private float textHeight;
    private float maxWidth;
    private float ellipsisWidth;
    private String textStr;
    private final String ellipsis = "…";

    public SkinEllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SkinEllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.textEntryLabelSize));
        textPaint.setAntiAlias(true);
        textPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        Rect rect = new Rect();
        // The bounds of one sample glyph give the height that onDraw uses as the text baseline.
        textPaint.getTextBounds("我", 0, 1, rect);
        textHeight = rect.height();
        ellipsisWidth = textPaint.measureText(ellipsis);
    }

    public float getmTextHeight() {
        return textHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // maxWidth starts at 0, so until setmMaxWidth is called, the available width goes negative
        // and the truncating branch is taken.
        float availableWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        // textStr must be set to a non-null string before the first draw. For example, with
        // maxWidth 200 and padding of 10 on each side, a 250-pixel text is cut to fit 180 minus
        // the ellipsis width.
        if (availableWidth >= textPaint.measureText(textStr)) {
            canvas.drawText(textStr, 0, textHeight, textPaint);
        } else {
            // The text is cut to leave room for the ellipsis, so the truncated part plus the
            // ellipsis fits the available width.
            String truncated = SystemUtils.truncateText(textPaint, textStr, availableWidth - ellipsisWidth);
            canvas.drawText(truncated + ellipsis, 0, textHeight, textPaint);
        }
    }

    public void setmMaxWidth(float maxWidth) {
        // Only stores the value; the next invalidate, for example from setmTextStr, applies it.
        this.maxWidth = maxWidth;
    }

    public void setmTextStr(String textStr) {
        this.textStr = textStr;
        invalidate();
    }

    @Override
    public void updateSkin() {
        // The primary text color is read again from SkinManager, and the view redraws with it.
        int textColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        textPaint.setColor(textColor);
        invalidate();
    }
}
