package com.zaltatro.uilib.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaltatro.uilib.widget.imageview.delegate.impl.PaletteDelegate;

/**
 * An image view with rounded corners, an optional border and an optional color mask laid over
 * the image. The corners clip the image; the border and the mask follow the same rounded shape
 * (the mask may have its own corner radius).
 */
public class KGUIImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float corner;
    private int borderWidth;
    private int maskColor = Color.TRANSPARENT;
    private float maskCorner = -1f;
    private PaletteDelegate.PaletteListener paletteListener;

    public KGUIImageView(Context context) {
        this(context, null);
    }

    public KGUIImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /** The radius of all four corners, in pixels; 0 for square corners. */
    public void setCorner(float corner) {
        if (this.corner != corner) {
            this.corner = Math.max(0f, corner);
            invalidate();
        }
    }

    public void setCornerRadius(float radius) {
        setCorner(radius);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** The border's width in pixels; 0 draws no border. */
    public void setBorderWidth(int width) {
        this.borderWidth = Math.max(0, width);
        borderPaint.setStrokeWidth(this.borderWidth);
        invalidate();
    }

    /** A color laid over the image (transparent for none), in the view's corner shape. */
    public void setMaskColor(int color) {
        this.maskColor = color;
        this.maskCorner = -1f;
        invalidate();
    }

    /** A color laid over the image with its own corner radius, in pixels. */
    public void setMaskColor(int color, int maskCorner) {
        this.maskColor = color;
        this.maskCorner = maskCorner;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        if (corner > 0) {
            clipPath.reset();
            clipPath.addRoundRect(rect, corner, corner, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
        if (Color.alpha(maskColor) != 0) {
            float r = maskCorner >= 0 ? maskCorner : corner;
            maskPaint.setColor(maskColor);
            canvas.drawRoundRect(rect, r, r, maskPaint);
        }
        if (borderWidth > 0 && Color.alpha(borderPaint.getColor()) != 0) {
            float half = borderWidth / 2f;
            rect.inset(half, half);
            float r = Math.max(0f, corner - half);
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }

    /**
     * The listener told each time the view's drawable changes (a blur background or colour picker
     * that follows the image); null for none. Replaces any earlier listener.
     */
    public void setPaletteListener(PaletteDelegate.PaletteListener listener) {
        this.paletteListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the fields are initialized; the
        // listener is still null then.
        if (paletteListener != null) {
            paletteListener.onDrawableChange();
        }
    }
}
