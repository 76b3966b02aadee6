/*
 * Draws an album cover with a dark vertical bar down its left edge and thin translucent border
 * lines along the top, bottom and right of the cover. A default image is decoded from resources at
 * construction. setAlbumBit swaps in another image, recomputes the source rectangle and
 * invalidates so onDraw repaints. onDraw draws on top of whatever the base image view renders,
 * using pixel sizes fixed when the instance is created.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.context2.AppState;
import com.zaltatro.android.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.DeviceInfoUtils;

public class KGAlbumImageView extends KGImageView{

    /**
     * Bar, border and cover sizes are converted from dp once per instance, and onDraw lays
     * everything out from these three values.
     */
    private int barWidth = DeviceInfoUtils.dpToPx(AppState.getContext(), 5.0F);

    private int borderWidth = DeviceInfoUtils.dpToPx(AppState.getContext(), 1.0F);

    private int imageSize = DeviceInfoUtils.dpToPx(AppState.getContext(), 110.0F);

    private Paint paint;

    private float strokeWidth;

    private Bitmap bitmap;

    private Rect srcRect;
    private RectF dstRect;

    public KGAlbumImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGAlbumImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Clears the skip-drawing flag so that the custom onDraw actually runs.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF333333);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Remembers the paint's initial stroke width so each onDraw can undo the wider stroke set
        // for the border lines.
        strokeWidth = paint.getStrokeWidth();

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.special_album_head_defaullt_img);
        srcRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
        dstRect = new RectF(0, 0, imageSize - 1 , imageSize - 1);


    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.save();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFF333333);
        // With barWidth 10, borderWidth 2 and imageSize 220, the bar is 10 px wide and 224 tall,
        // spanning the cover plus both border lines.
        canvas.drawRect(0, 0, barWidth, imageSize + (borderWidth * 2), paint);

        canvas.translate(barWidth, borderWidth);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);

        // Moves back up so the top border line is drawn at y 0, just above the cover.
        canvas.translate(0, -1 * borderWidth);

        paint.setColor(0x99333333);
        paint.setStrokeWidth(borderWidth);
        canvas.drawLine(0, 0, imageSize, 0, paint);
        canvas.drawLine(0, borderWidth + imageSize, imageSize, borderWidth + imageSize, paint);
        canvas.drawLine(imageSize, 0, imageSize, imageSize + (2 * borderWidth), paint);

        canvas.restore();

    }

    public void setAlbumBit(Bitmap bitmap){
        this.bitmap = bitmap;
        // The source rect follows the new bitmap's size while dstRect stays fixed, so any bitmap
        // is scaled into the same square; the bitmap must be non-null.
        srcRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
        invalidate();
    }

}
