/*
 * Image view that clips all of its drawing to a rounded rectangle the size of the view, with the
 * radius set through setRectAdius and one top corner optionally squared through setType. onLayout
 * keeps rectF equal to the view's size, and draw rebuilds the clip path from it on every pass, so
 * the clip is only correct after the first layout.
 */
package com.zaltatro.android.app.msgchat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class KGChatRoundImageView extends ImageView {
    /**
     * View-local bounds updated in onLayout; the rectangle stays empty until then, so any draw
     * before layout is clipped away entirely.
     */
    private final RectF rectF = new RectF();
    private float radius = 10f;
    private final Paint xfermodePaint = new Paint();
    private final Paint whitePaint = new Paint();

    public enum CornerType {
        NORMAL,
        LEFT,
        RIGHT
    }
    private CornerType type = CornerType.NORMAL;

    public KGChatRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public KGChatRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        xfermodePaint.setAntiAlias(true);
        xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Canvas cannot draw a recycled bitmap, so the drawable is dropped first and the view
        // draws without an image.
        final Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                setImageDrawable(null);
            }
        }

        Path path = new Path();
        // Path.addRoundRect reads x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        float[] radiusArray = new float[8];
        radiusArray[0] = radiusArray[1] = radius;
        radiusArray[2] = radiusArray[3] = radius;
        radiusArray[4] = radiusArray[5] = radius;
        radiusArray[6] = radiusArray[7] = radius;

        // LEFT squares only the top-left corner and RIGHT only the top-right; the bottom corners
        // always keep the radius.
        if (type == CornerType.LEFT) {
            radiusArray[0] = 0; radiusArray[1] = 0;
        } else if (type == CornerType.RIGHT) {
            radiusArray[2] = 0; radiusArray[3] = 0;
        }

        path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        // save and restore confine the clip to this view's drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        rectF.set(0, 0, w, h);
    }

    public void setRectAdius(float radius) {
        this.radius = radius;
        this.invalidate();
    }

    /**
     * Does not invalidate, so the new corner shape appears on the next draw pass.
     */
    public void setType(CornerType type) {
        this.type = type;
    }
}
