/*
 * Draws Glide-loaded images scaled to the view's width. A GlideBitmapDrawable gives its bitmap
 * directly, while a SquaringDrawable is first rendered into a new ARGB_8888 bitmap at its
 * intrinsic size. The middle horizontal band of that bitmap is then copied into the full view
 * bounds, using two Rect fields that are reused on every draw.
 */
package com.zaltatro.android.useraccount.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
// Scales the bitmap to the view's width and crops it vertically around its center.
public class MatchWidthImageView extends ImageView {

    public MatchWidthImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchWidthImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reused on each onDraw call instead of being allocated per frame.
     */
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    /**
     * Only the two GlideBitmapDrawable drawable types get the crop drawing. Any other drawable, or none, uses the
     * plain ImageView drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = null;
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable instanceof com.bumptech.glide.request.target.SquaringDrawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // An unknown (-1) or zero intrinsic size draws nothing at all for this frame.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas1 = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
                drawable.draw(canvas1);
            } else {
                return;
            }
        } else {
            super.onDraw(canvas);
            return;
        }
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 1080-wide view and a 540x1200 bitmap give scale 2.0 and realH 2400. With a
        // view height of 1920, shadeH is 240, so source rows run from 120 to 1080, and those 960
        // rows fill 1920 pixels. A view width of 0 gives scale 0.
        float scale = (float) getWidth() / width;
        if (scale == 0) {
            super.onDraw(canvas);
        }
        float realH = scale * height;
        float shadeH = 0;
        // When the scaled height fits, shadeH stays 0, the whole bitmap height is used, and it is
        // stretched vertically to fill the view.
        if (realH > getHeight()) {
            // The int cast drops half-pixels, so an odd excess crops one pixel less in total.
            shadeH = (int) ((realH - getHeight()) / 2);
        }
        srcRect.set(0, (int) (shadeH / scale), bitmap.getWidth(), (int) (((int) (realH - shadeH)) / scale));
        dstRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }
}
