/*
 * Draws a solid rounded rectangle behind the badge drawn by TextRoundDrawable, using the parent's
 * shared paint and bounds rectangle. The parent then paints its own background and text on top of
 * it.
 */
package app.drawable.round;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundRectDrawable extends TextRoundDrawable {
    private int color;
    private int radius;
    public RoundRectDrawable() {
        super();
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        // When the switch array is set and the proxy reports the call as supported, the proxy
        // takes over and nothing is drawn here.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 496880472767016L).isSupported) {
            return;
        }
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setColor(color);
        RectF rect = getRect();
        // Color and radius stay 0 until their setters run. The parent's draw resets the shared
        // paint's style and color, so this fill is simply the bottom layer.
        canvas.drawRoundRect(rect, radius, radius, getPaint());
        super.draw(canvas);
    }
    public void setFillColor(int color) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(color, this, 496871882831918L).isSupported) {
            return;
        }
        this.color = color;
    }
    public void setRadius(int radius) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(radius, this, 496876177799215L).isSupported) {
            return;
        }
        this.radius = radius;
    }
}
