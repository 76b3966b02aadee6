/*
 * RelativeLayout that paints a progress bar behind its children. It draws a full-size background
 * rectangle, then a rectangle curProgress / maxProgress of the measured width, through a layer
 * with progressAlpha. Both paint colors come from skin keys, picked in XML by integer indices or
 * set in code, and updateSkin reloads them from the SkinManager. The bars are drawn in draw()
 * before super.draw, so the children appear on top.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class ProgressBarRelativeLayout extends RelativeLayout implements ISkinViewUpdate {
    /**
     * Without XML attributes this stays false, progressAlpha stays 0 and both color keys stay
     * null.
     */
    private boolean drawProgress = false;
    private int maxProgress = 100;
    private int curProgress = 0;
    private float progressAlpha;
    private Paint bgPaint;
    private Paint progressPaint;
    private SkinColorKey bgColorKey;
    private SkinColorKey progressColorKey;
    private Rect progressRect;
    private RectF progressRectF;


    public ProgressBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressBarRelativeLayout, 0, 0);
            // XML defaults: drawing on, maximum 100, alpha 1, background index 0 and progress
            // index 1.
            drawProgress = a.getBoolean(R.styleable.ProgressBarRelativeLayout_is_draw_progress, true);
            maxProgress = a.getInt(R.styleable.ProgressBarRelativeLayout_max_progress, 100);
            progressAlpha = a.getFloat(R.styleable.ProgressBarRelativeLayout_progress_alpha, 1f);
            // Index 0 maps to null, so by default the background paint is transparent.
            bgColorKey = colorFromIndex(a.getInt(R.styleable.ProgressBarRelativeLayout_bg_color, 0));
            progressColorKey = colorFromIndex(a.getInt(R.styleable.ProgressBarRelativeLayout_progress_color, 1));
            a.recycle();
        }
        bgPaint = new Paint();
        progressPaint = new Paint();
        progressRect = new Rect();
        progressRectF = new RectF();
        updateColors();
        // View.draw paints this background after the bars drawn in draw(), so an opaque background
        // would cover them; transparent keeps them visible.
        setBackgroundColor(Color.TRANSPARENT);
        // A ViewGroup skips its own drawing by default; this makes draw run so the bars get
        // painted.
        setWillNotDraw(false);
    }

    private void updateColors() {
        // A null key gives a transparent paint instead of a skin lookup.
        if (bgColorKey != null) {
            bgPaint.setColor(SkinManager.getInstance().getColor(bgColorKey));
        } else {
            bgPaint.setColor(Color.TRANSPARENT);
        }
        if (progressColorKey != null) {
            progressPaint.setColor(SkinManager.getInstance().getColor(progressColorKey));
        } else {
            progressPaint.setColor(Color.TRANSPARENT);
        }
    }

    private SkinColorKey colorFromIndex(int colorIndex) {
        // Indices 1 to 5 map to skin keys; any other value returns null, which updateColors treats
        // as transparent.
        switch (colorIndex) {
            case 1:
                return SkinColorKey.COMMON_WIDGET;
            case 2:
                return SkinColorKey.HEADLINE_TEXT;
            case 3:
                return SkinColorKey.PRIMARY_TEXT;
            case 4:
                return SkinColorKey.SECONDARY_TEXT;
            case 5:
                return SkinColorKey.BASIC_WIDGET;
        }
        return null;
    }


    @Override
    public void draw(Canvas canvas) {
        if (drawProgress) {
            //背景
            progressRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRect(progressRect, bgPaint);
            //进度条
            float ratio = curProgress / (float) maxProgress;
            int curWith = (int) (getMeasuredWidth() * ratio);
            progressRect.set(0, 0, curWith, getMeasuredHeight());
            progressRectF.set(0,0,curWith, getMeasuredHeight());
            // The layer alpha is progressAlpha scaled to 0-255, so 0.5 gives 127; restore
            // composites the layer at that opacity.
            canvas.saveLayerAlpha(progressRectF, (int) (progressAlpha * 255), Canvas.ALL_SAVE_FLAG);
            canvas.drawRect(progressRect, progressPaint);
            canvas.restore();
        }
        super.draw(canvas);
    }

    public void setBGColor(SkinColorKey color) {
        this.bgColorKey = color;
        bgPaint.setColor(SkinManager.getInstance().getColor(this.bgColorKey));
    }

    public void setCurProgress(int curProgress) {
        // Only stores the value, which shows on the next draw pass, so callers need to invalidate.
        this.curProgress = curProgress;
    }

    public void setIsDrawProgress(boolean isDrawProgress) {
        this.drawProgress = isDrawProgress;
    }

    public void setMAX(int max) {
        this.maxProgress = max;
    }

    public void setProgressColor(SkinColorKey color) {
        this.progressColorKey = color;
        progressPaint.setColor(SkinManager.getInstance().getColor(this.progressColorKey));
    }

    @Override
    public void updateSkin() {
        // Reloads both paint colors from the current skin but does not ask for a redraw.
        updateColors();
    }
}
