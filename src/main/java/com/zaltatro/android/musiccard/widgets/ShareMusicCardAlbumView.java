/*
 * Draws an image, then cuts a half-disc notch out of the middle of its top edge. dispatchDraw lets
 * the image draw first, then builds an alpha mask of the notch through getDrawArcBitmap and
 * buildArcPath. It paints that mask with DST_OUT, which turns the covered pixels transparent.
 * onLayout must run first, because the notch radius and center come from the size it records. The
 * hardware layer gives the view its own buffer, which the DST_OUT pass composites against.
 */
package com.zaltatro.android.musiccard.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.BitmapCropUtils;

public class ShareMusicCardAlbumView extends KGImageView {
    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private Bitmap arcBitmap;
    private Path clipPath;
    private int cornerRadius;
    private int viewWidth;
    private int viewHeight;
    private PorterDuffXfermode xfermode;

    public ShareMusicCardAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareMusicCardAlbumView(Context context, AttributeSet attrs, @IntRange(from = Integer.MIN_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        clipPath = new Path();
        this.setLayerType(LAYER_TYPE_HARDWARE, paint);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    @Override
    protected void onLayout(boolean changed, @IntRange(from = 0, to = Integer.MAX_VALUE) int left, @IntRange(from = 0, to = Integer.MAX_VALUE) int top, @IntRange(from = 0, to = Integer.MAX_VALUE) int right, @IntRange(from = 0, to = Integer.MAX_VALUE) int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The notch radius is 10 percent of the width: a 200 px wide view gets 20.
        cornerRadius = (int) (viewWidth * 0.1f);
    }

    private void getDrawArcBitmap() {
        // A new mask of the full view size is allocated on every draw, after the previous one is
        // recycled.
        BitmapCropUtils.recycleBitmap(arcBitmap);
        arcBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas arcCanvas = new Canvas(arcBitmap);
        arcCanvas.setDrawFilter(drawFilter);
        buildArcPath();
        paint.setAntiAlias(true);
        arcCanvas.drawPath(clipPath, paint);
    }

    private void buildArcPath() {
        clipPath.reset();
        float arcLeft = viewWidth / 2f;
        clipPath.lineTo(cornerRadius + arcLeft, 0);
        // The oval is centered on the top edge at half the width. Sweeping 180 degrees from 0 with
        // y pointing down traces its lower half, so the closed path is the half-disc hanging below
        // the top edge. forceMoveTo true starts the arc as a new contour.
        clipPath.arcTo(arcLeft - cornerRadius, -cornerRadius, arcLeft + cornerRadius, cornerRadius, 0f, 180, true);
        clipPath.lineTo(arcLeft + cornerRadius, 0);
        clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        getDrawArcBitmap();
        canvas.setDrawFilter(drawFilter);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(arcBitmap, 0, 0, paint);
        // Clears the transfer mode, because the same paint draws the mask path on the next pass.
        paint.setXfermode(null);
    }
}
