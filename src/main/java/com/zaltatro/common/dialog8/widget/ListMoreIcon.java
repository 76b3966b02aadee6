/*
 * ImageView that can cut a transparent square out of its top-right corner. Each onDraw renders the
 * normal image into a fresh ARGB_8888 bitmap the size of the view. When showClear is set, it
 * clears a clearSize square in that bitmap, then copies the bitmap to the real canvas. Drawing
 * into the separate bitmap means CLEAR erases only the icon's own pixels.
 */
package com.zaltatro.common.dialog8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListMoreIcon extends ImageView {

    private Paint clearPaint;

    private boolean showClear;
    /**
     * Side of the cleared square in pixels, converted from 8 dp once at construction.
     */
    private int clearSize;

    public ListMoreIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearSize = SystemUtils.dipToPx(8.0F);
        initPaint();
    }

    public ListMoreIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearSize = SystemUtils.dipToPx(8.0F);
        initPaint();
    }

    private void initPaint() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 496545465312810L).isSupported) {
            return;
        }
        clearPaint = new Paint();
        // CLEAR sets every covered pixel to fully transparent, whatever the paint colour.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // createBitmap needs a width and height above zero, so this relies on the view having a
        // nonzero size when drawn. A new bitmap is allocated on every draw.
        Bitmap bitmap = Bitmap
                .createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(bitmap);
        super.onDraw(bmpCanvas);
        if (showClear) {
            // For example, a width of 96 with clearSize 24 gives the rect (72, 0)-(96, 24).
            bmpCanvas.drawRect(new Rect(bitmap.getWidth() - clearSize, 0, bitmap.getWidth(), clearSize),
                    clearPaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Only stores the flag and does not invalidate the view, so the change appears on the next
     * draw. The adapter sets this flag during binding, before the icon is drawn.
     */
    public void setShowClear(boolean showClear) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(showClear, this, 496549760280107L).isSupported) {
            return;
        }
        this.showClear = showClear;
    }
}
