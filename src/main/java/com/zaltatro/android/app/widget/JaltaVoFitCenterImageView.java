/*
 * An image view that scales its drawable to fill the view, keeping the aspect ratio and cropping
 * the overflow equally on both sides. The image matrix is rebuilt lazily in draw whenever
 * needMatrix has been set by a size change or a new image. An optional fit scale fixes the height
 * to width times scale. An optional translucent rounded mask is drawn while the view is pressed,
 * focused or selected.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenRoundImageView;

/**
 * 居中裁剪的imageview
 */
public class JaltaVoFitCenterImageView extends SolraFenRoundImageView {
    private boolean needDrawStateMask;
    private boolean stateActive;
    /**
     * A value of -1 means no ratio. onMeasure applies the ratio only when scale is positive.
     */
    private float scale = -1f;
    private Paint maskPaint;
    private RectF drawRect;

    private boolean needMatrix;
    private Matrix mImageMatrix;
    private boolean matrixMode = true;

    public JaltaVoFitCenterImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JaltaVoFitCenterImageView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any attribute not present keeps its field default. cornerRadius is a field of the
        // superclass.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JaltaVoFitCenterImageView);
            if (typedArray.hasValue(R.styleable.JaltaVoFitCenterImageView_jaltavo_fit_scale)) {
                scale = typedArray.getFloat(R.styleable.JaltaVoFitCenterImageView_jaltavo_fit_scale, -1f);
            }

            if (typedArray.hasValue(R.styleable.JaltaVoFitCenterImageView_jaltavoRoundPx)) {
                cornerRadius = typedArray.getDimension(R.styleable.JaltaVoFitCenterImageView_jaltavoRoundPx, 0);
            }
            needDrawStateMask = typedArray.getBoolean(R.styleable.JaltaVoFitCenterImageView_needDrawStateMask, false);
            typedArray.recycle();
        } catch (Exception e) {

        }
    }

    @Override
    public void init() {
        super.init();
        drawRect = new RectF();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        // Translucent black, drawn over the image as the state mask.
        maskPaint.setColor(0x44000000);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // needMatrix is cleared before the drawable check, so the matrix is rebuilt once per
        // change. If no drawable is set, the flag stays cleared until a setter or size change
        // raises it again.
        if (matrixMode && needMatrix) {
            needMatrix = false;
            if (getDrawable() != null) {
                if (mImageMatrix == null) {
                    mImageMatrix = new Matrix();
                } else {
                    mImageMatrix.reset();
                }
                float scale;
                // Scales by whichever side must fill the view. For example, a 400x200 drawable in
                // a 300x300 view is wider in ratio, so scale = 300 / 200 = 1.5, giving 600x300.
                // Then dx = (600 - 300) / 2 = 150 and dy = 0, so translating by -150 centres the
                // crop.
                if ((float) getDrawable().getIntrinsicWidth() / (float) getDrawable().getIntrinsicHeight() >
                        (float) getMeasuredWidth() / (float) getMeasuredHeight()) {
                    scale = getMeasuredHeight() / (float) getDrawable().getIntrinsicHeight();
                } else {
                    scale = getMeasuredWidth() / (float) getDrawable().getIntrinsicWidth();
                }
                mImageMatrix.postScale(scale, scale);
                int dx = (int) ((getDrawable().getIntrinsicWidth() * scale - getMeasuredWidth()) / 2F);
                int dy = (int) ((getDrawable().getIntrinsicHeight() * scale - getMeasuredHeight()) / 2F);
                mImageMatrix.postTranslate(-dx, -dy);
                // ImageView applies an image matrix only in MATRIX scale type.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(mImageMatrix);
            }
        }
        super.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Both branches invalidate, so the mask is added or removed on the next draw.
        if (isPressed() || isFocused() || isSelected()) {
            stateActive = true;
            invalidate();
        } else {
            stateActive = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stateActive && needDrawStateMask) {
            drawRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // The mask uses the same cornerRadius as the image rounding, so its corners line up
            // with the image.
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, maskPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置了比例时，高度 = 宽度 * 比例
        if (scale > 0) {
            // For example, a width spec of 1000 and a scale of 0.5 force an exact height of 500,
            // whatever the incoming height spec.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * scale),
                            MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The crop depends on the view size, so the matrix must be recomputed.
        needMatrix = true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        needMatrix = true;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        needMatrix = true;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        needMatrix = true;
    }

    public void setMatrixMode(boolean matrixMode) {
        this.matrixMode = matrixMode;
    }

    public void setNeedDrawStateMask(boolean needDrawStateMask) {
        this.needDrawStateMask = needDrawStateMask;
    }

    public void setNeedMatrix(boolean needMatrix) {
        this.needMatrix = needMatrix;
    }

    public void setScale(float scale) {
        // A change smaller than 0.001 is treated as equal, so no relayout is requested.
        if (Math.abs(scale - this.scale) < 0.001) {
            return;
        }
        this.scale = scale;
        requestLayout();
    }
}
