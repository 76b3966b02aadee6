/*
 * Lets renderers wipe the locked canvas to transparent pixels before drawing, through one lazily
 * created Paint whose CLEAR transfer mode zeroes every pixel drawPaint covers within the clip.
 */
package surface.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class ClearRenderer extends SurfaceAnimator.Renderer {

    private Paint clearPaint;

    public void drawClear(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 110908940600854L).isSupported) {
            return;
        }
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        canvas.drawPaint(clearPaint);
    }
}
