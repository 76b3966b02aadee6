// Stand-in for the Hippy support UI (not served by any registry here): the background of a script
// view, drawn from a colour or a bitmap (mCanvasBitmap, which the app reads by reflection).
package com.tencent.mtt.supportui.views.asyncimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mCanvasBitmap;

    @Override
    public void draw(Canvas canvas) {
        if (mCanvasBitmap != null) {
            canvas.drawBitmap(mCanvasBitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
