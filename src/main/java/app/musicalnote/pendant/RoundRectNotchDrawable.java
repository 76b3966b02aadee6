/*
 * Draws a solid shape whose left corners are rounded and whose right edge has a half-circle notch
 * cut at its vertical center. The paths and the float rectangle are kept as fields and reset on
 * each draw. Each overridden method first checks the SwordProxy hook and returns early when the
 * hook reports the call as supported.
 */
package app.musicalnote.pendant;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundRectNotchDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path cutPath = new Path();
    private final RectF boundsF = new RectF();
    private final float radius;

    public RoundRectNotchDrawable(int color, float radius) {
        fillPaint.setColor(color);
        this.radius = radius;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 96396247427595L).isSupported) {
            return;
        }
        Rect bounds = getBounds();
        if (bounds.isEmpty()) return;

        // Clamps the radius to half the height so the notch fits: bounds 100x40 with radius 30
        // draw with 20.
        float radius = Math.min(this.radius, bounds.height() / 2F);
        boundsF.set(bounds);
        path.reset();
        // Radii pairs go top-left, top-right, bottom-right, bottom-left, so only the left corners
        // are rounded.
        path.addRoundRect(boundsF, new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CW);
        cutPath.reset();
        // A circle centered on the right edge, subtracted next, leaves a half-circle cutout of the
        // same radius.
        cutPath.addCircle(bounds.right, bounds.exactCenterY(), radius, Path.Direction.CW);
        path.op(cutPath, Path.Op.DIFFERENCE);
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 96409132329486L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Translucent, since the corners and the notch leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(alpha, this, 96400542394892L).isSupported) {
            return;
        }
        fillPaint.setAlpha(alpha);
        // invalidateSelf asks the host to redraw with the new alpha; setColorFilter does the same
        // for its filter.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(colorFilter, this, 96404837362189L).isSupported) {
            return;
        }
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
