/*
 * Supplies the Drawable plumbing shared by badge drawables: drawing, color filtering and bounds
 * changes are forwarded to the RoundRectIcon held in painter, while opacity and intrinsic size
 * come from fields that subclasses fill in their constructors. Each override first offers the call
 * to SwordProxy when SwordSwitches.switches3 is non-null, and if the proxy reports the call as
 * supported, its result replaces the local body. Subclasses must assign painter before the
 * drawable is drawn, filtered or given bounds, since those paths dereference it without a null
 * check.
 */
package app.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import icon.RoundRectIcon;

/**
 * 由 RoundRectIcon 负责绘制的标签 drawable 基类
 */
public abstract class BaseBadgeDrawable extends Drawable {

    /**
     * Returned by getOpacity when the proxy does not handle the call; it stays OPAQUE unless a
     * subclass changes it.
     */
    protected int opacity = PixelFormat.OPAQUE;
    protected int intrinsicWidth;
    protected int intrinsicHeight;
    public RoundRectIcon painter;

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 216264488406040L).isSupported) {
            return;
        }
        painter.draw(canvas);
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216285963242525L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return this.opacity;
    }

    @Override
    public void setAlpha(int alpha) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(alpha, this, 216273078340634L).isSupported) {
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cf, this, 216277373307931L).isSupported) {
            return;
        }
        // The filter is kept on the painter, so getColorFilter reads it back from
        // painter.fillPaint; invalidateSelf asks the host to redraw with the new filter.
        painter.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216281668275228L);
            if (proxyResult.isSupported) {
                return (ColorFilter) proxyResult.result;
            }
        }
        return this.painter.fillPaint.getColorFilter();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bounds, this, 216268783373337L).isSupported) {
            return;
        }
        super.onBoundsChange(bounds);
        // Passes the actual bounds size together with the intrinsic size, read through the
        // proxy-aware getters rather than the raw fields.
        painter.setBounds(bounds.width(), bounds.height(), getIntrinsicWidth(), getIntrinsicHeight());
    }

    @Override
    public int getIntrinsicWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216290258209822L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return this.intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216294553177119L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return this.intrinsicHeight;
    }
}
