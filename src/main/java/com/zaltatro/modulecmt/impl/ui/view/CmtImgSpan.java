/*
 * Inline image span that replaces a text range with a bitmap, reports the bitmap's width as its
 * size and draws it vertically centred against the text's glyph bounds. CmtMovementMethod passes
 * touches to onTouch and, on release, calls onClick, which reaches the optional listener. The
 * scale field doubles as the drawing alpha.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CmtImgSpan extends ViewReplacementSpan {
    protected Bitmap bitmap;
    protected float scale;
    protected CmtImgSpan.OnClickListener listener;
    private boolean pressed;

    public CmtImgSpan() {
    }

    @Override
    public void bindView(View v) {
        // Resets the span to full opacity when it is attached to a view, then redraws that view.
        this.scale = 1.0F;
        v.invalidate();
    }

    public void onTouch(MotionEvent event, View widget) {
        switch(event.getAction()) {
            case 0:
                this.scale = this.pressed ? 0.3F : 1.0F;
                widget.requestLayout();
                break;
            // Release (ACTION_UP) and cancel (ACTION_CANCEL) both restore full opacity and redraw.
            case 1:
            case 3:
                this.scale = 1.0F;
                widget.invalidate();
                break;
        }
    }

    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Rect textRect = new Rect();
        paint.getTextBounds(text.toString(), start, end, textRect);
        // textHeight is the baseline minus the height of the glyph bounds, roughly the top of the
        // text. For example, y 40 and a bounds height of 20 give 20. A 10px bitmap then gets
        // marginTop (40-20-10)/2 = 5 and is drawn at 25.
        float textHeight = (float)(y - textRect.height());
        float marginTop = (y - textHeight - this.bitmap.getHeight()) / 2.0F;
        // Alpha follows scale: 1.0 gives 255 and 0.3 gives 76.
        paint.setAlpha((int)(255.0F * this.scale));
        canvas.drawBitmap(this.bitmap, x, textHeight + marginTop, paint);
    }

    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, @Nullable Paint.FontMetricsInt fm) {
        // Returns the width only and leaves fm untouched, so the line height still comes from the
        // surrounding text.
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
