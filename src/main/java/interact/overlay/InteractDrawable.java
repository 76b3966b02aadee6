/*
 * Wraps InteractCanvasRenderer as a Drawable that hands each draw to the renderer, passing its
 * alpha and a MATRIX scale type. It starts hidden, so nothing is drawn until setHidden(false) is
 * called.
 */
package interact.overlay;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zaltatro.fanxing.allinone.base.animationrender.core.interact.core.InteractVideoEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InteractDrawable extends Drawable {
    private InteractCanvasRenderer overlay;
    private ImageView.ScaleType scaleType;
    private boolean hidden = true;
    private int alpha = 0;

    public InteractDrawable(InteractVideoEntity videoEntity) {
        this.scaleType = ImageView.ScaleType.MATRIX;
        this.overlay = new InteractCanvasRenderer(null);
    }

    public void setHidden(boolean hidden) {
        // Invalidates only when the flag actually changes, which saves a redraw on repeated calls
        // with the same value.
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hidden, this, 595402727501875L).isSupported) || this.hidden == hidden) {
            return;
        }
        this.hidden = hidden;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // A hidden drawable or a null canvas draws nothing and never reaches the renderer.
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 595385547632183L).isSupported) || this.hidden || canvas == null) {
            return;
        }
        this.overlay.drawOverlay(canvas, this.alpha, this.scaleType);
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 595394137567281L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The value -2 is PixelFormat.TRANSPARENT, the opacity the Drawable reports to the
        // framework.
        return -2;
    }

    @Override
    public void setAlpha(int alpha) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(alpha, this, 595389842599984L).isSupported;
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(colorFilter, this, 595398432534578L).isSupported;
        }
    }
}
