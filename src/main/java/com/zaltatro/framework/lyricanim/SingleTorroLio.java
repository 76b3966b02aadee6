package com.zaltatro.framework.lyricanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

/**
 * Overlay that draws one highlighted lyric row on its own: the words of the row, filled with the
 * highlight color up to the sung progress (per word or for the whole line).
 */
public class SingleTorroLio extends View {

    /** Told when rendering starts, after each progress update, and when the render is released. */
    public interface TextRenderListener {
        void onRenderStart();

        void onRenderUpdate();

        void onRenderReset();
    }

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint highLightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextRenderListener textRenderListener;
    private String[] texts;
    private int wordIndex;
    private int wordBeginPercent;
    private float progress;
    private boolean wordProgress;
    private int renderSize;
    private int textAnimType;
    private boolean adjustSpecialTypeface;
    private int[] animationImageIds;
    private int[] particleBitmapIds;
    private boolean renderReady;

    public SingleTorroLio(Context context) {
        super(context);
    }

    public void setTextRenderListener(TextRenderListener listener) {
        this.textRenderListener = listener;
    }

    public boolean isRenderReady() {
        return renderReady;
    }

    /** Size of the render area, in pixels. */
    public void setRenderSize(int size) {
        this.renderSize = size;
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        highLightPaint.setTextSize(size);
    }

    public void setHighLightTextColor(int color) {
        highLightPaint.setColor(color);
        invalidate();
    }

    /** 0 no animation, 1 animated text. */
    public void setTextAnimType(int type) {
        this.textAnimType = type;
    }

    /** Whether the text is laid out again for a special typeface. */
    public void setAdjustSpecialTypeface(boolean adjust) {
        this.adjustSpecialTypeface = adjust;
    }

    public void setAnimationImageArray(int[] ids) {
        this.animationImageIds = ids;
    }

    public void setParticleBitmaps(int[] ids) {
        this.particleBitmapIds = ids;
    }

    /** Takes the row's words and the paint of the base highlight line, and starts rendering. */
    public void setRenderText(String[] texts, Paint paint, int wordIndex, int wordBeginPercent) {
        this.texts = texts;
        this.wordIndex = wordIndex;
        this.wordBeginPercent = wordBeginPercent;
        this.progress = 0;
        if (paint != null) {
            Typeface typeface = paint.getTypeface();
            textPaint.setTypeface(typeface);
            highLightPaint.setTypeface(typeface);
            textPaint.setFakeBoldText(paint.isFakeBoldText());
            highLightPaint.setFakeBoldText(paint.isFakeBoldText());
            textPaint.setColor(paint.getColor());
            textPaint.setTextSize(paint.getTextSize());
            highLightPaint.setTextSize(paint.getTextSize());
        }
        renderReady = texts != null && texts.length > 0;
        if (renderReady && textRenderListener != null) {
            textRenderListener.onRenderStart();
        }
        invalidate();
    }

    /** Fills the words before wordIndex, and the given percent of word wordIndex. */
    public void renderWordProgress(String[] texts, int wordIndex, int wordBeginPercent, float percent) {
        this.texts = texts;
        this.wordIndex = wordIndex;
        this.wordBeginPercent = wordBeginPercent;
        this.progress = percent;
        this.wordProgress = true;
        onUpdated();
    }

    /** Fills the given percent of the whole row. */
    public void renderLineProgress(String[] texts, float percent) {
        this.texts = texts;
        this.progress = percent;
        this.wordProgress = false;
        onUpdated();
    }

    public void releaseRender() {
        renderReady = false;
        texts = null;
        progress = 0;
        if (textRenderListener != null) {
            textRenderListener.onRenderReset();
        }
        invalidate();
    }

    private void onUpdated() {
        invalidate();
        if (renderReady && textRenderListener != null) {
            textRenderListener.onRenderUpdate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!renderReady || texts == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        float filled = 0;
        for (int i = 0; i < texts.length; i++) {
            String word = texts[i] == null ? "" : texts[i];
            float w = textPaint.measureText(word);
            if (wordProgress) {
                if (i < wordIndex) {
                    filled += w;
                } else if (i == wordIndex) {
                    filled += w * Math.max(0f, Math.min(1f, progress));
                }
            }
            sb.append(word);
        }
        String line = sb.toString();
        float lineWidth = textPaint.measureText(line);
        if (!wordProgress) {
            filled = lineWidth * Math.max(0f, Math.min(1f, progress));
        }
        float x = (getWidth() - lineWidth) / 2f;
        float y = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2f;
        canvas.drawText(line, x, y, textPaint);
        canvas.save();
        canvas.clipRect(x, 0, x + filled, getHeight());
        canvas.drawText(line, x, y, highLightPaint);
        canvas.restore();
    }

    private boolean glTextureReleaseWhenDetached;

    /** When set, the render (its texture) is released each time this view detaches from the window. */
    public void setGLTextureReleaseWhenDetached(boolean release) {
        this.glTextureReleaseWhenDetached = release;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (glTextureReleaseWhenDetached) {
            releaseRender();
        }
    }
}
