/*
 * Turns a bitmap into a drawable that paints it inside a rounded rectangle. The bitmap feeds a
 * BitmapShader on one anti-aliased Paint; onBoundsChange rescales that shader so the whole bitmap
 * fills the bounds, and draw fills a rounded rect with the paint, so the bitmap is stretched and
 * its aspect ratio is not kept. fromDrawable first rasterizes a drawable that has no bitmap to
 * use. The corner radius starts at 0, which draws square corners until setCornerRadius is called.
 */
package com.zaltatro.common.widget.roundedimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap stretched to the bounds with rounded corners (RoundedImageView's drawable).
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap sourceBitmap;
    private final Paint bitmapPaint;
    private final BitmapShader bitmapShader;
    private final RectF bitmapRect;
    /**
     * Empty until the first bounds change, so a drawable that was never given bounds paints
     * nothing.
     */
    private final RectF drawRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Used for both the x and y radius of every corner.
     */
    private float cornerRadius;

    public RoundedDrawable(Bitmap bitmap) {
        // The bitmap must not be null: its getWidth call below would throw a NullPointerException.
        this.sourceBitmap = bitmap;
        this.bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // CLAMP repeats edge pixels past the bitmap; since the shader matrix maps the bitmap onto
        // the whole draw rect, this only shows at the very edges.
        this.bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Anti-aliasing smooths the curved corner edges.
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint.setShader(bitmapShader);
    }

    /** A RoundedDrawable of the bitmap; null for a null bitmap. */
    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * The drawable as a RoundedDrawable (drawn into a bitmap of its size); a RoundedDrawable or a
     * drawable that cannot be drawn into a bitmap comes back as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // A RoundedDrawable comes back unchanged rather than being wrapped a second time.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        // When no bitmap can be made, the caller gets the original drawable, without rounded
        // corners.
        return bitmap == null ? drawable : new RoundedDrawable(bitmap);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable that holds no bitmap gives null here, so fromDrawable returns that
            // drawable itself.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without a size of its own (a colour or a shape) is drawn at 2x2: it stretches.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        // Example: an intrinsic size of -1 (no size) becomes 2, while 120 stays 120.
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This overwrites the bounds of the drawable that was passed in.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        this.cornerRadius = radius;
        // Redraws with the new radius; returning this lets calls be chained.
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawRect.set(bounds);
        // FILL scales each axis on its own: a 100x50 bitmap in 200x200 bounds is scaled x2 across
        // and x4 down.
        shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's pixel size, not the size the drawable is currently
        // drawn at.
        return sourceBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return sourceBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // The paint's alpha scales the shader's pixels, so this fades the whole image.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the pixels outside the rounded corners stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
