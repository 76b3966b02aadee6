/*
 * Draws a one-line hint centered in its bounds that fades and grows in, holds, then fades and
 * shrinks out over one run. Each render clears the canvas, rebuilds the text from a fixed string
 * plus PlaybackServiceUtil.getCachedValue(), and maps progress to a 0..1 envelope that scales both
 * alpha and text size.
 */
package surface.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.FloatRange;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class QueueHintRenderer extends ClearRenderer {

    private Rect bounds;

    private String text;

    private Paint textPaint;

    private int alpha = 255;

    private float textSize;

    private float baseTextSize;

    public QueueHintRenderer() {
        this.baseTextSize = SystemUtils.dipToPx(15.0F);
        this.textSize = baseTextSize;
        initPaint();
    }

    /**
     * @param canvas   画布
     * @param fraction 动画进度[0, 1].
     */
    @Override
    public void render(Canvas canvas, @FloatRange(from = 0) float fraction) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(canvas, fraction, this, 110900350666260L).isSupported) {
            return;
        }
        drawClear(canvas);
        text = "\u5df2\u521b\u5efa\u65b0\u961f\u5217\uff0c\u5305\u542b" + PlaybackServiceUtil.getCachedValue() + "\u9996\u6b4c\u66f2";
        // The first and last eighths ramp linearly and the middle holds at 1. For example, 0.0625
        // gives 0.5, so alpha is (int)(255*0.5)=127 and the size is half the base; 0.9375 gives
        // 1-(0.0625/0.125)=0.5.
        if (fraction <= 1 / 8f) {
            fraction = fraction / (1 / 8f);
        } else if (fraction >= (7 / 8f)) {
            fraction = 1 - (fraction - (7 / 8f)) / (1 / 8f);
        } else {
            fraction = 1f;
        }
        alpha = (int) (255 * fraction);
        textSize = baseTextSize * fraction;
        if (alpha != textPaint.getAlpha()) {
            textPaint.setAlpha(alpha);
        }
        if (textSize != textPaint.getTextSize()) {
            textPaint.setTextSize(textSize);
        }
        //绘制文本
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Puts the baseline so the font's top-to-bottom box is centered: with top -40 and bottom
        // 10 the baseline is centerY+15, and the box spans centerY-25 to centerY+25.
        float centerY = bounds.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, bounds.centerX(), centerY, textPaint);
    }

    public void initPaint() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 110896055698963L).isSupported) {
            return;
        }
        if (this.textPaint == null) {
            this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setTextSize(this.baseTextSize);
        }
        // Runs on every call, so calling initPaint again picks up the current skin color; setColor
        // also resets alpha, which render rewrites when it differs.
        this.textPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PRIMARY_TEXT));
    }
}
