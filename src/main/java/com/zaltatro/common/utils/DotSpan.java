/*
 * Draws a small filled dot in place of the characters it spans and builds "text1 dot text2"
 * strings with one. Sizes are given in dp and converted to pixels at construction. getSize
 * reserves a fixed-width slot, and draw paints the dot centred in it.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 在TextView内创建一个圆点
 */
public final class DotSpan extends ReplacementSpan {
    /**
     * Radius and slot width, both in pixels after dp conversion.
     */
    private float dotRadius;
    private float dotSpacing;

    public DotSpan(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        this.dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, metrics);
        this.dotSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, metrics); // 圆点占用的宽度
    }

    public DotSpan(Resources res, float radius, float spacing) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        this.dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, metrics);
        this.dotSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, metrics); // 圆点占用的宽度
    }

    /**
     * @return a SpannableStringBuilder like "text1 (dot) text2", the dot only when withADot is true.
     */
    public static SpannableStringBuilder concatWithDot(Context context, String text1, String text2, boolean withADot) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text1);
        if (withADot) {
            int start = builder.length();
            builder.append(" ");
            // The single space is only a placeholder: the span replaces it with a 0.75 dp dot in a
            // 9.5 dp slot.
            builder.setSpan(new com.zaltatro.common.utils.DotSpan(context.getResources(), 0.75f, 9.5f), start, start + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(text2);
        return builder;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint paint) {
        // Alpha and style are saved and restored around the draw because the same Paint goes on to
        // draw the surrounding text.
        int orgColor = paint.getAlpha();
        Paint.Style orgStyle = paint.getStyle();
        x = x + dotSpacing / 2f; //dot绘制居中

        //设置透明度
        paint.setAlpha((int) (orgColor * 0.6f));
        paint.setStyle(Paint.Style.FILL);

        // Vertically centred between the line's top and bottom.
        canvas.drawCircle(x, (top + bottom) / 2f, dotRadius, paint);
        paint.setAlpha(orgColor);
        paint.setStyle(orgStyle);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Reports a height of dotSpacing above the baseline and none below, and a width of
            // dotSpacing truncated to whole pixels.
            fm.ascent = fm.top = (int) -dotSpacing;
            fm.bottom = 0;
            fm.descent = 0;
        }
        return (int) dotSpacing;
    }
}
