/*
 * Holds a paint, a matrix and a render config for drawing an interactive overlay onto a canvas;
 * drawOverlay is its only entry point, called by InteractDrawable with the drawable's alpha and
 * scale type.
 */
package interact.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.zaltatro.fanxing.allinone.base.animationrender.core.interact.core.InteractVideoEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import interact.render.RenderConfig;

public class InteractCanvasRenderer {
    /**
     * Created together with the renderer, so draws reuse a single paint and matrix.
     */
    private class PaintState {
        private Paint paint = new Paint();
        private Matrix matrix = new Matrix();
    }

    private RenderConfig renderConfig = new RenderConfig();
    private PaintState paintState = new PaintState();

    public InteractCanvasRenderer(InteractVideoEntity videoEntity) {
    }

    public void drawOverlay(Canvas canvas, int alpha, ImageView.ScaleType scaleType) {
        // A supported proxy call ends drawing here.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(canvas, alpha, scaleType, this, 595372662730292L).isSupported) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        throw null;
    }
}
