/*
 * Draws a badge that fills the drawable's bounds with a rounded, half-transparent black rectangle
 * and centers the bold word GIF in it; the 24x14 dp intrinsic size, 2 dp corners and 10 dp text
 * scale with screen density, alpha changes reach both paints and a color filter reaches only the
 * text.
 */
package gifsign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The "GIF" mark laid over GIF cells of the image picker grid: white text on a translucent dark
 * rounded badge, sized in dp.
 */
public class GifSignDrawable extends Drawable {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Rect textBounds = new Rect();
    private final float density;

    public GifSignDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // 0x80000000 is black at alpha 128, so the badge starts half transparent.
        bgPaint.setColor(0x80000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setFakeBoldText(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        rect.set(b);
        float r = 2 * density;
        canvas.drawRoundRect(rect, r, r, bgPaint);
        textPaint.getTextBounds("GIF", 0, 3, textBounds);
        // Subtracting textBounds.left cancels the glyphs' left bearing so the ink itself is
        // centered; y puts the baseline half the ink height below center, which centers text
        // without descenders.
        float x = rect.centerX() - textBounds.width() / 2f - textBounds.left;
        float y = rect.centerY() + textBounds.height() / 2f;
        canvas.drawText("GIF", x, y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (24 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (14 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        // Halving keeps the background at half the text's alpha, e.g. 255 gives 127.
        bgPaint.setAlpha(alpha / 2);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
