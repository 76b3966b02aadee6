/*
 * A drawable that renders a short text label centred on the canvas. The constructor shortens the
 * text and prepares the paint. Each draw builds a StaticLayout as wide as the canvas minus padding
 * on both sides, then centres it vertically. Alpha and color filters have no effect, and the
 * drawable reports itself as transparent.
 */
package widget.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 截断文字的drawable
 */
public class TruncatedTextDrawable extends Drawable {
    private TextPaint paint;
    private String text;
    private int padding;

    public TruncatedTextDrawable(final String text, @ColorInt int color, int textSizePx,
                                 int padding) {
        this.text = text;
        // Text over 8 characters keeps its first 7 plus "...". For example, "ABCDEFGHIJ" becomes
        // "ABCDEFG...", while an 8-character text stays unchanged. A null text throws
        // NullPointerException here.
        if (text.length() > 8) {
            this.text = this.text.substring(0, 7) + "...";
        }
        this.padding = padding;
        paint = new TextPaint();
        paint.setColor(color);
        paint.setTextSize(textSizePx);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(canvas, this, 94467807083018L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The layout is rebuilt on every draw, so a change in canvas width takes effect at once.
        // Each line is centred within the width.
        StaticLayout staticLayout = new StaticLayout(text, paint, canvas.getWidth() - padding * 2,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0, true);
        canvas.save();
        // For example, canvas height 100, padding 10 and layout height 30 give a downward shift of
        // 30. save and restore keep the shift out of later drawing on the same canvas.
        canvas.translate(0, (canvas.getHeight() - padding * 2 - staticLayout.getHeight()) / 2);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(i, this, 94472102050315L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(colorFilter, this, 94476397017612L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 94480691984909L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Reported as TRANSPARENT whatever the paint color is.
        return PixelFormat.TRANSPARENT;
    }
}
