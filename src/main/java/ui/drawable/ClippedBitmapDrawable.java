/*
 * Draws a horizontal band of a bitmap, starting at offsetY, across the top of its bounds and
 * outlines it with strokePaint. It then removes that band from the canvas clip, so later drawing
 * on the same canvas leaves it untouched. Alpha changes go to the drawable's own paint only, not
 * to strokePaint.
 */
package ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.PaintDrawable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ClippedBitmapDrawable extends PaintDrawable {
    protected Bitmap bitmap;
    private int fallbackHeight;
    private Rect dstRect;
    private Rect srcRect;
    private int offsetY;

    private Paint strokePaint;

    public Bitmap getBitmap() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264690245389851L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 264694540357148L).isSupported) {
            return;
        }
        if (this.bitmap != null) {
            Rect bounds = getBounds();
            int targetWidth = bounds.width();
            int srcWidth = this.bitmap.getWidth();
            int height = this.bitmap.getHeight();
            // The band uses the full bitmap height only when the bounds are positive but narrower
            // than the bitmap; otherwise it uses fallbackHeight. Example: a 400x200 bitmap in
            // bounds 300 wide draws 200 rows, while in bounds 500 wide it draws fallbackHeight
            // rows.
            if (targetWidth <= 0 || targetWidth >= srcWidth) {
                height = this.fallbackHeight;
            }
            // Source and destination share the same height, so only the width is scaled to fit the
            // bounds.
            this.srcRect.set(0, this.offsetY, srcWidth, this.offsetY + height);
            this.dstRect.set(bounds.left, bounds.top, bounds.right, bounds.top + height);
            canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, getPaint());
            canvas.drawRect(dstRect, strokePaint);
            canvas.clipRect(this.dstRect, Region.Op.DIFFERENCE);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int alpha) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(alpha, this, 264681655455257L).isSupported) {
            return;
        }
        getPaint().setAlpha(alpha);
    }
}
