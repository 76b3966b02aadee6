/*
 * Draws a rounded badge inside given bounds: a faint background, an optional bitmap at the right
 * edge, and a text label. The label is laid out differently when the line's start time falls in
 * the climax. Callers set bounds, lyric config and bitmap, then call setText and draw each frame.
 * All drawing shares one Paint whose colour, alpha and text size are reset before each step.
 */
package app.lyric.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import lyricutil.ArrayUtils;

import com.zaltatro.framework.lyric4.LyricDisplayConfig;
import com.zaltatro.framework.lyricanim.ColorFilterHelper;

public class ClimaxBadge {
    /**
     * Sizes are converted from dp to pixels once in the constructor.
     */
    private final int horizontalPadding;
    private final int largeTextSize;
    private final int smallTextSize;
    private final int cornerRadius;

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Badge rectangle, already inset by horizontalPadding on both sides in setBounds.
     */
    protected RectF textBounds = new RectF();
    protected Rect srcRect = new Rect();
    protected RectF dstRect = new RectF();
    protected Bitmap bitmap;


    protected Context context;
    protected String text = " ";
    /**
     * Last size applied to the paint, kept so font metrics are fetched again only when the size
     * changes.
     */
    protected float textSize;
    protected Paint.FontMetrics fontMetrics;

    protected LyricDisplayConfig lyric;

    /**
     * When dimmed, alpha is 0.2 of the requested value and alphaScale is ignored.
     */
    private boolean dimmed = false;
    protected boolean highlighted = false;

    /**
     * Multiplies every requested alpha when not dimmed; nothing here changes it from 1.
     */
    protected float alphaScale = 1.0f;

    private int color;

    public ClimaxBadge(Context context) {
        this.context = context;
        horizontalPadding = ArrayUtils.dp2px(context, 10.0f);
        largeTextSize = ArrayUtils.dp2px(this.context, 12.0f);
        smallTextSize = ArrayUtils.dp2px(this.context, 11.0f);
        cornerRadius = ArrayUtils.dp2px(this.context, 5.0f);
    }

    // alignment 1 places the label at the right edge, before the bitmap
    private void drawLabel(int alignment, Canvas canvas) {
        // The bitmap width is reserved so a right-aligned label ends before the bitmap instead of
        // overlapping it.
        float biw = 0;
        if (bitmap != null) {
            biw = bitmap.getWidth();
        }
        if (!TextUtils.isEmpty(text)) {
            if (highlighted) {
                applyTextSize(smallTextSize);

                float labelwidth = paint.measureText(text);
                float colonwidth = paint.measureText("高潮");

                float left = textBounds.left;
                if (alignment == 1) {
                    // With right 300, padding 30, label width 60 and bitmap width 40, the label
                    // starts at x = 170.
                    left = textBounds.right - horizontalPadding - labelwidth - biw;
                } else {
                    left += horizontalPadding;
                }
                // fontMetrics.top is negative, so this baseline puts the top of the glyphs at the
                // vertical centre and the text fills the lower half.
                float top = (float) ((textBounds.top + textBounds.bottom) / 2.0 - fontMetrics.top);
                applyAlpha(127);
                canvas.drawText(text, left, top, paint);

                // "高潮" label centered over the text
                applyAlpha(178);
                // Shifts by half the width difference so "高潮" is centred over the text; the shift
                // is negative when the text is narrower.
                left += (labelwidth - colonwidth) / 2.0f;
                // A baseline at centre minus the bottom metric keeps "高潮" in the upper half, above
                // the text drawn below.
                top = (float) ((textBounds.top + textBounds.bottom) / 2.0 - fontMetrics.bottom);
                canvas.drawText("高潮", left, top, paint);
            } else {
                applyTextSize(smallTextSize);
                // With ascent -20 and descent 5, the baseline below sits 7.5 px under the centre,
                // which centres the glyphs vertically.
                float labelwidth = paint.measureText(text);
                // center vertical align
                float top = (float) ((textBounds.top + textBounds.bottom) / 2.0 - (fontMetrics.descent + fontMetrics
                        .ascent) / 2.0);


                float left;
                if (alignment == 1) {
                    left = textBounds.right - horizontalPadding - biw - labelwidth;
                } else {
                    left = textBounds.left + horizontalPadding;
                }
                applyAlpha(127);
                canvas.drawText(text, left, top, paint);
            }
        }
    }

    private void updateColor() {
        // Without a lyric config the colour is white; the initial stored colour 0 differs, so the
        // first call always applies it.
        int color = lyric == null ? 0xFFFFFFFF : lyric.getTextColor();
        // Returns early when nothing changed, so the colour filter is not rebuilt on every frame.
        if (this.color == color) {
            return;
        }
        final Paint paint = this.paint;
        if (paint == null) {
            return;
        }
        this.color = color;
        paint.setColor(color);
        paint.setColorFilter(ColorFilterHelper.createColorFilter(this.color));
    }

    private void applyAlpha(int alpha) {
        // Requested alpha 127 gives 25 when dimmed and 127 when alphaScale is 1.
        paint.setAlpha(dimmed ? (int) (0.2 * alpha) : (int) (alpha * alphaScale));
    }

    private void applyTextSize(float size) {
        Paint paint = this.paint;
        if (paint == null) {
            return;
        }
        paint.setTextSize(size);
        // The first call fetches metrics for any non-zero size, because textSize starts at 0.
        if (textSize != size) {
            fontMetrics = paint.getFontMetrics();
        }
        textSize = size;
    }

    /**
     * Paints in layers: background at alpha 38, bitmap at full alpha, then the label drawn over
     * both.
     */
    public void draw(Canvas canvas, int alignment) {
        if (canvas == null) {
            return;
        }
        updateColor();
        // draw bg
        applyAlpha(38);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(textBounds,
                cornerRadius, cornerRadius, paint);
        // draw bitmap
        applyAlpha(255);
        applyTextSize(largeTextSize);
        if (bitmap != null) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Centres the bitmap vertically and right-aligns it, inset by the padding.
            float top = textBounds.top + (textBounds.height() - bitmap.getHeight()) / 2.0f;
            float bottom = top + bitmap.getHeight();
            dstRect.set(textBounds.right - bitmap.getWidth() - horizontalPadding,
                    top,
                    textBounds.right - horizontalPadding, bottom);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
        // sub label
        drawLabel(alignment, canvas);
    }

    /**
     * Arguments are ordered left, right, top, bottom. Left 0 and right 400 with 30 px padding give
     * bounds from 30 to 370, and draw then insets content by the padding again.
     */
    public void setBounds(float left, float right, float top, float bottom) {
        textBounds.left = left + horizontalPadding;
        textBounds.right = right - horizontalPadding;
        textBounds.top = top;
        textBounds.bottom = bottom;
    }

    public void setLyric(LyricDisplayConfig lyric) {
        this.lyric = lyric;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * highlighted is recomputed only when a lyric config is set; otherwise it keeps its previous
     * value, so setLyric must come first.
     */
    public void setText(String text, long start) {
        this.text = text;
        if (lyric != null) {
            highlighted = lyric.isInClimax(start);
        }
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }
}
