/*
 * Draws the view's image cropped to a circle by filling a circle with a BitmapShader over the
 * image's bitmap, then painting a mask-colour circle and a stroked border ring on top. Each image
 * setter turns the drawable into a bitmap and calls setupShader, which rebuilds the shader,
 * derives the border and image radii from the current view size, and scales the bitmap centre-crop
 * style into the inner rectangle. setupShader calls that reach it before the constructor sets
 * initialized are deferred through pendingSetup and replayed once the styled attributes are read.
 * With immerse set, the image fills the whole view and the border is painted over its edge instead
 * of beside it.
 */
package com.zaltatro.android.netmusic.bills.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;

public class CircleImageView extends ImageView {

    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final RectF drawableRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private int borderColor = -16777216;
    private int borderWidth = 0;
    /**
     * When true, the image is not inset by borderWidth, so the border stroke is drawn over the
     * image's outer edge.
     */
    private boolean immerse = false;
    private boolean isRound = true;
    /**
     * Colour of a circle drawn over the image in onDraw, set through setmMaskColor.
     */
    private int maskColor = 0;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Drawable 显示的圆的半径
     */
    protected float circleRadius;

    /**
     * 描边，填充容器的半径
     */
    private float borderRadius;
    /**
     * Set at the end of the constructor; until then setupShader only records a request in
     * pendingSetup, because the border fields are not yet read from attributes.
     */
    private boolean initialized;
    private boolean pendingSetup;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads border width, colour and immerse from the styled attributes, then runs any setupShader
     * call that arrived earlier, now with the real border values.
     */
    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls the superclass directly, because this class's setScaleType only validates and
        // never passes the type on to ImageView.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        this.borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_circle_width, 0);
        this.borderColor = a.getColor(R.styleable.CircleImageView_circle_color, -16777216);
        this.immerse = a.getBoolean(R.styleable.CircleImageView_circle_immerse, false);
        a.recycle();
        // initialized must be true before the replay, otherwise setupShader would just set
        // pendingSetup again.
        this.initialized = true;
        if (this.pendingSetup) {
            this.setupShader();
            this.pendingSetup = false;
        }
    }

    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is rendered onto a new ARGB_8888
     * bitmap. A ColorDrawable gets a single pixel, which the CLAMP shader stretches across the
     * whole circle. If createBitmap rejects the intrinsic size (for example zero or negative) or
     * memory runs out, null is returned, and setupShader then leaves the previous shader in place.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError | RuntimeException e) {
                return null;
            }
        }
    }

    /**
     * Centre-crop scaling: the bitmap is scaled to cover drawableRect and centred, so the excess
     * is cut off on one axis. Example: a 200x100 bitmap in a 100x100 rect takes the first branch,
     * scale 1, dx = (100 - 200) * 0.5 = -50, so 50 px are hidden on each side.
     */
    private void updateShaderMatrix() {
        this.shaderMatrix.set(null);
        float scale;
        float dx = 0.0F;
        float dy = 0.0F;
        // Compares the two aspect ratios by cross-multiplying instead of dividing; true means the
        // bitmap is wider than the rect, so the scale fits the height and the sides are cropped.
        if ((float) this.bitmapWidth * this.drawableRect.height() > this.drawableRect.width() * (float) this.bitmapHeight) {
            scale = this.drawableRect.height() / (float) this.bitmapHeight;
            dx = (this.drawableRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.drawableRect.width() / (float) this.bitmapWidth;
            dy = (this.drawableRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
        }

        int lineWidth = this.immerse ? 0 : this.borderWidth;
        this.shaderMatrix.setScale(scale, scale);
        // Offsets are turned into whole pixels by adding 0.5 and truncating, then shifted by the
        // inset, because the shader works in view coordinates while drawableRect starts at
        // lineWidth.
        this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F) + lineWidth), (float) ((int) (dy + 0.5F) + lineWidth));
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    /**
     * Needs a non-null bitmap; with null, the previous shader, radii and matrix are kept
     * unchanged. It reads getWidth and getHeight, so onSizeChanged reruns it once the view has a
     * size.
     */
    public void setupShader() {
        if (!this.initialized) {
            this.pendingSetup = true;
        } else if (this.bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth((float) this.borderWidth);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            this.viewRect.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
            int lineWidth = this.immerse ? 0 : this.borderWidth;
            // The stroke is centred on its path, so taking half of (size - borderWidth) keeps the
            // whole stroke inside the view. For a 100x100 view with borderWidth 4 this gives 48,
            // and the stroke covers radii 46 to 50.
            this.borderRadius = Math.min((this.viewRect.height() - (float) this.borderWidth) / 2.0F, (this.viewRect.width() - (float) this.borderWidth) / 2.0F);
            // Insets the image by the border width unless immerse is set. In the same example, not
            // immersed, the rect is 4..96, so circleRadius is 46 and the image meets the stroke's
            // inner edge. Immersed, circleRadius is 50 and the stroke covers the outer 4 px of the
            // image.
            this.drawableRect.set((float) lineWidth, (float) lineWidth, this.viewRect.width() - (float) lineWidth, this.viewRect.height() - (float) lineWidth);
            this.circleRadius = Math.min(this.drawableRect.height() / 2.0F, this.drawableRect.width() / 2.0F);
            this.updateShaderMatrix();
            this.invalidate();
        }
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    /**
     * Always reports CENTER_CROP, the only type setScaleType accepts.
     */
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    public Bitmap getmBitmap() {
        return this.bitmap;
    }

    /**
     * Draws nothing without a drawable, and uses plain ImageView drawing when round mode is off.
     * Otherwise it draws the image, then the mask, then the border, so each layer covers the
     * previous one. The centre comes from integer division, for example a width of 101 gives an x
     * of 50.
     */
    protected void onDraw(Canvas canvas) {
        if (this.getDrawable() != null) {
            if (!this.isRound) {
                super.onDraw(canvas);
            } else {
                canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.circleRadius, this.imagePaint);
                // The mask colour is applied at draw time, so setmMaskColor and setIsRoundImage,
                // which do not invalidate, take effect on the next redraw.
                this.maskPaint.setColor(this.maskColor);
                canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.circleRadius, this.maskPaint);
                if (this.immerse) {
                    canvas.save();
                    canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.borderRadius, this.borderPaint);
                    canvas.restore();
                } else {
                    canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.borderRadius, this.borderPaint);
                }

            }
        }
    }

    /**
     * The radii, inner rectangle and shader matrix all depend on the view size, so they are
     * rebuilt whenever it changes.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.setupShader();
    }

    /**
     * Only the paint colour depends on borderColor, so a redraw is enough and no geometry is
     * recomputed.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }

    /**
     * Width changes both radii and the image inset, so the full setup is rerun; an unchanged value
     * is ignored.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            this.setupShader();
        }
    }

    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        this.setupShader();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = this.toBitmap(drawable);
        this.setupShader();
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads the drawable back after ImageView has resolved the resource id.
        this.bitmap = this.toBitmap(this.getDrawable());
        this.setupShader();
    }

    public void setIsRoundImage(boolean isRound) {
        this.isRound = isRound;
    }

    /**
     * Throws for any type other than CENTER_CROP. CENTER_CROP itself is accepted but not stored,
     * since the constructor already set it on ImageView.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{scaleType}));
        }
    }

    public void setmMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }
}
