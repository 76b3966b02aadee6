/*
 * Inline image span that draws a bitmap in place of a text range, like CmtImgSpan, with an extra
 * vertical offset and an optional colour filter when tinted. CmtMovementMethod calls onClick on
 * release, unless blank-space clicks divert the tap, and selects the span's range on press. The
 * span does not react to press state itself.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DynImgSpan extends ViewReplacementSpan {
    protected Bitmap bitmap;
    protected boolean tinted;
    private int offsetY;
    protected float scale;
    private ColorFilter tintFilter;
    protected DynImgSpan.OnClickListener listener;

    public DynImgSpan() {
    }

    @Override
    public void bindView(View v) {
        this.scale = 1.0F;
        v.invalidate();
    }

    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, float x, int verticalTop, int baseline, int verticalBottom, @NonNull Paint paint) {
        Rect tmpRect = new Rect();
        paint.getTextBounds(text.toString(), start, end, tmpRect);
        float textHeight = (float)(baseline - tmpRect.height());
        // With baseline 40, text bounds 20 high and a 12px bitmap, textHeight is 20 and marginTop
        // is (40-20-12)/2 = 4, so the top edge is 24 plus offsetY.
        float marginTop = (baseline - textHeight - this.bitmap.getHeight()) / 2.0F;
        // Alpha follows scale, which bindView resets to 1.0 (alpha 255).
        paint.setAlpha((int)(255.0F * this.scale));
        // When the span is not tinted, whatever filter the paint already holds is used unchanged.
        if (this.tinted) {
            paint.setColorFilter(this.tintFilter);
        }

        canvas.drawBitmap(this.bitmap, x, textHeight + marginTop + (float)this.offsetY, paint);
    }

    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, @Nullable Paint.FontMetricsInt fm) {
        // Only the bitmap width is reported; the font metrics are left as the text set them.
        return this.bitmap.getWidth();
    }

    public void onClick(View widget) {
        if (this.listener != null) {
            this.listener.onClick(widget);
        }

    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
