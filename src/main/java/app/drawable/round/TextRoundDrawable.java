/*
 * Paints a text label centered inside an optional rounded background, using one anti-aliased paint
 * for both layers. Callers set text, size, colors and stroke, then set bounds. setBounds builds
 * the drawing rectangle from the stroke width and recomputes the baseline. setTextSize measures
 * font metrics into the shared fields that setBounds, draw and the intrinsic-size getters later
 * read. Every method first asks the Sword proxy whether it handles the call; when it does, the
 * proxy's result replaces the local logic.
 */
package app.drawable.round;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class TextRoundDrawable extends Drawable {
    private int cornerRadius;
    private int backgroundColor;
    /**
     * When false, draw skips the rounded background and paints only the text.
     */
    private boolean backgroundVisible = true;
    /**
     * This value is added to the computed baseline on every draw, so positive values move the text
     * down.
     */
    private int baselineOffset = 0;
    /**
     * This flag selects how setTextSize and setBounds center the text: by the glyph midpoint
     * between ascent and descent when true, or by the full line box otherwise.
     */
    private boolean centerVertically = false;
    /**
     * A value of -1 means "not yet measured". getIntrinsicWidth and getIntrinsicHeight fill these
     * in lazily and then cache them.
     */
    protected int width = -1;
    protected int height = -1;
    /**
     * The background and the text share this paint, so draw must set style and color again before
     * each layer.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor;
    private boolean autoSize;
    private String text;
    /**
     * These fields are reused by setTextSize and setBounds so that metrics are not reallocated.
     * They hold the values last measured.
     */
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private float textHeight;
    private float baseline;
    /**
     * This is the bounds rectangle, inset horizontally by half the stroke width. It is set only in
     * setBounds.
     */
    private RectF rect = new RectF();
    private Paint.Style style = Paint.Style.FILL;
    private int horizontalPadding;
    private int verticalPadding;
    public TextRoundDrawable() {
        // Center alignment makes the x passed to drawText the text's midpoint, which lets draw use
        // rect.centerX().
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
    public RectF getRect() {
        // The Sword proxy returns its own rectangle when it reports the call as supported.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 496785983484970L);
            if (result.isSupported) {
                return (RectF) result.result;
            }
        }
        // Subclasses draw into this same instance, so any change they make to it also affects the
        // parent's background and text position.
        return rect;
    }
    public Paint getPaint() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 496755918713387L);
            if (result.isSupported) {
                return (Paint) result.result;
            }
        }
        return textPaint;
    }
    public void setCornerRadius(int cornerRadius) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cornerRadius, this, 496743033811496L).isSupported) {
            return;
        }
        this.cornerRadius = cornerRadius;
    }
    public void setBackgroundColor(int backgroundColor) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(backgroundColor, this, 496738738843695L).isSupported) {
            return;
        }
        this.backgroundColor = backgroundColor;
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 496781688517673L).isSupported) {
            return;
        }
        // The background uses the configured style, so with STROKE it is outlined at the paint's
        // stroke width.
        if (backgroundVisible) {
            textPaint.setStyle(style);
            textPaint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, textPaint);
        }
        // The style is reset to FILL so that a stroked background does not outline the glyphs.
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // The text must have been set first, because drawText is given this string directly.
        canvas.drawText(text, rect.centerX(), baseline + baselineOffset, textPaint);
    }
    public void setBackgroundStyle(Paint.Style style) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(style, this, 496760213680684L).isSupported) {
            return;
        }
        this.style = style;
    }
    public void setStrokeWidth(int strokeWidth) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(strokeWidth, this, 496764508647981L).isSupported) {
            return;
        }
        textPaint.setStrokeWidth(strokeWidth);
    }
    public void setText(String text) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 496747328778793L).isSupported) {
            return;
        }
        this.text = text;
    }
    @Override
    public int getIntrinsicHeight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 496811753289256L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // The height is computed only once, from textHeight as measured by the last setTextSize
        // plus the vertical padding, and is then reused.
        if (autoSize && height == -1) {
            height = (int) textHeight + verticalPadding;
        }
        return height;
    }
    @Override
    public int getIntrinsicWidth() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 496807458321455L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (autoSize && width == -1) {
            // The width is the measured text advance plus the horizontal padding, cached after the
            // first call. Text and text size should be set before the first call.
            width = (int) textPaint.measureText(text) + horizontalPadding;
        }
        return width;
    }
    @Override
    public int getOpacity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 496798868386861L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // 0 is PixelFormat.UNKNOWN, so the drawable makes no opacity promise.
        return 0;
    }
    public void setTextColor(int textColor) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(textColor, this, 496734443876398L).isSupported) {
            return;
        }
        this.textColor = textColor;
    }
    public void setTextSize(int textSize) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(textSize, this, 496712969039913L).isSupported) {
            return;
        }
        textPaint.setTextSize(textSize);
        // Line-box centering: top=-30, bottom=8 and leading=0 give textHeight=38. With a bounds
        // height of 50, the baseline is (38+50)/2-8=36, which puts the 6..44 box around the middle
        // at 25.
        if (!centerVertically) {
            textPaint.getFontMetrics(fontMetrics);
            textHeight = (fontMetrics.bottom - fontMetrics.top) + fontMetrics.leading;
            baseline = (textHeight + getBounds().height()) / 2 - fontMetrics.bottom;
        } else {
            textPaint.getFontMetrics(fontMetrics);
            // Ascent is negative, so for ascent=-28 and descent=7 this "height" is -21, and the
            // baseline is (50+21)/2=35.5. The glyph midpoint, 35.5-10.5=25, then sits at the
            // center.
            textHeight = fontMetrics.descent + fontMetrics.ascent;
            // getBounds() is read here, so a text size set before setBounds gives a provisional
            // baseline until setBounds recomputes it.
            baseline = (getBounds().height()-textHeight) / 2;
        }
    }
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(alpha, this, 496790278452267L).isSupported) {
            return;
        }
        // The alpha is stored on the shared paint, and both draw steps then assign a color through
        // setColor.
        textPaint.setAlpha(alpha);
    }
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 496803163354158L).isSupported) {
            return;
        }
        super.setBounds(left, top, right, bottom);
        // The stroke width is read now, so setStrokeWidth must come before setBounds for the inset
        // to match. A width of 4 insets left and right by 2, keeping the side strokes inside the
        // bounds.
        float strokeOffset = textPaint.getStrokeWidth() / 2;
        rect.set(left + strokeOffset, top, right - strokeOffset, bottom);
        // Line-box centering is recomputed from the textHeight and metrics of the last
        // setTextSize, so later size changes need this to run again or setTextSize to be called
        // again.
        baseline = (textHeight + getBounds().height()) / 2 - fontMetrics.bottom;
        // Center mode measures the metrics again because only the paint's current size is known to
        // be valid here.
        if (centerVertically) {
            textPaint.getFontMetrics(fontMetrics);
            textHeight = fontMetrics.descent + fontMetrics.ascent;
            baseline = (getBounds().height()-textHeight) / 2;
        }
    }
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(colorFilter, this, 496794573419564L).isSupported) {
            return;
        }
        textPaint.setColorFilter(colorFilter);
    }
}
