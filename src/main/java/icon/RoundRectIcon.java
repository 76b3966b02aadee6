/*
 * Draws a rounded rectangle onto a Canvas, optionally filled, stroked and labelled with centered
 * text. Callers set the public fields, call setRadius, setRadii or refresh to build the radii
 * array, and then call setBounds to compute the rectangle and Path. draw paints that path and the
 * text, either directly or through a bitmap rendered once and reused. Each method first consults
 * SwordProxy when SwordSwitches.switches3 is non-null, and returns early (or returns the proxy's
 * result) when the call is reported as supported.
 */
package icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.zaltatro.ktv.android.common.icon.delegate.IDrawIcon;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundRectIcon implements IDrawIcon {
    private int width;
    private int height;
    private Path path;
    private RectF rect;
    /**
     * Built on the first cached draw at the width and height of that moment and never rebuilt, so
     * later field changes don't show while cacheEnabled is true.
     */
    private Bitmap cacheBitmap;
    /**
     * Eight values in Path.addRoundRect order, one x/y pair per corner; only updateRadii fills it,
     * so setting the radius fields alone does not change it.
     */
    public float[] radii;
    public boolean filled;
    public boolean stroked;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public int margin;
    public int padding;

    /**
     * These corner values take effect only after updateRadii runs through setRadius, setRadii or
     * refresh, and a later setBounds then rebuilds the path from them.
     */
    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomLeft;
    public float radiusBottomRight;
    public boolean centered;
    public boolean cacheEnabled;

    // draw as a capsule: corner radius is half the height
    public boolean capsule;

    public String text;
    public float textSize;
    public int textColor;
    public boolean bold;

    public RoundRectIcon() {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        path = new Path();
        rect = new RectF();
        centered = false;
        cacheEnabled = false;
        capsule = false;
    }

    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 216212948797468L).isSupported) {
            return;
        }
        // Width and height stay zero until setBounds runs; this guard also keeps drawCached from
        // passing a zero size to createBitmap.
        if (width <= 0 || height <= 0) return;

        if (cacheEnabled) {
            drawCached(canvas);
        } else {
            drawShape(canvas);
            drawText(canvas, width / 2, height / 2);
        }
    }

    private void drawCached(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 216217243764765L).isSupported) {
            return;
        }
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(cacheBitmap);
            drawShape(c);
            drawText(c, width / 2, height / 2);
        }
        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
    }

    private void drawShape(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 216221538732062L).isSupported) {
            return;
        }
        if (filled) {
            fillPaint.setColor(fillColor);
            canvas.drawPath(path, fillPaint);
        }

        if (stroked) {
            strokePaint.setColor(strokeColor);
            // Stroke color and width are applied here at draw time, while the path inset was
            // computed from strokeWidth when setBounds ran.
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
    }

    public void drawText(Canvas canvas, int x, int y) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(canvas, x, y, this, 216225833699359L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(text)) return;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(bold);

        //属性文字居中
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Font top is negative and bottom positive, so subtracting their mean centers the glyph
        // box on y; for example, top -30 and bottom 8 give a baseline of y + 11.
        float baseline = y - (fontMetrics.top + fontMetrics.bottom) / 2;
        canvas.drawText(text, x, baseline, textPaint);
    }

    public void refresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 216200063895577L).isSupported) {
            return;
        }
        // Rebuilds radii and sets the text size, so getTextWidth and getTextHeight measure with
        // textSize before any draw has happened.
        updateRadii();
        textPaint.setTextSize(textSize);
    }

    /**
     * cx and cy become the drawing size used by draw and the cache bitmap, while w and h size the
     * shape; when centered with cx 100 and w 60, x is 20, otherwise the shape sits at the origin.
     */
    public void setBounds(int cx, int cy, int w, int h) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(cx, cy, w, h, this, 216208653830171L).isSupported) {
            return;
        }
        this.width = cx;
        this.height = cy;

        int x = 0, y = 0;
        if (centered) {
            x = (cx - w) / 2;
            y = (cy - h) / 2;
        }
        rect.set(x, y, x + w, y + h);
        // Half of a stroke falls outside its path, so insetting by half the width keeps the whole
        // stroke inside the w by h box; strokeWidth must be set before this call.
        if (stroked) {
            rect.inset(strokeWidth / 2, strokeWidth / 2);
        }

        path.reset();
        //自定义胶囊形状
        if (capsule) {
            // h / 2 uses integer division, so h 25 gives a corner radius of 12.
            path.addRoundRect(rect, h / 2, h / 2, Path.Direction.CCW);
        } else {
            // The path reads radii as it is now, so later radius changes need another setBounds
            // call.
            path.addRoundRect(rect, radii, Path.Direction.CCW);
        }
    }

    public float getTextWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216234423634457L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // Measured with textPaint's current size, which only refresh or drawText sets.
        if (!TextUtils.isEmpty(text)) {
            return textPaint.measureText(text);
        }
        return 0;
    }

    public float getTextHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216238718601754L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            return fontMetrics.bottom - fontMetrics.top;
        }
        return 0;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(colorFilter, this, 216230128667160L).isSupported) {
            return;
        }
        // Only the fill paint gets the filter; stroke, text and the cache bitmap are drawn through
        // their own paints without it.
        fillPaint.setColorFilter(colorFilter);
    }

    public void setRadius(float radius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Float.valueOf(radius), this, 216195768928280L).isSupported) {
            return;
        }
        radiusTopLeft = radius;
        radiusTopRight = radius;
        radiusBottomLeft = radius;
        radiusBottomRight = radius;
        updateRadii();
    }

    public void setRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(Float.valueOf(topLeft), Float.valueOf(topRight), Float.valueOf(bottomLeft), Float.valueOf(bottomRight), this, 216191473960479L).isSupported) {
            return;
        }
        radiusTopLeft = topLeft;
        radiusTopRight = topRight;
        radiusBottomLeft = bottomLeft;
        radiusBottomRight = bottomRight;
        updateRadii();
    }

    public void setFillColor(int fillColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(fillColor), this, 216187178993182L).isSupported) {
            return;
        }
        this.fillColor = fillColor;
    }

    private void updateRadii() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 216204358862874L).isSupported) {
            return;
        }
        // Path.addRoundRect reads corners clockwise from top-left, so bottom-right comes before
        // bottom-left.
        radii = new float[]{
                radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft};
    }
}
