/*
 * Draws a pill-shaped horizontal progress bar: a full-width rounded background, and over it a
 * rounded bar whose width is progress percent of the view. Colors come from SkinColorKey values
 * resolved through SkinManager on the first draw. setProgress clamps its value to 0..100 and
 * invalidates the view so it redraws.
 */
package com.zaltatro.android.app.data.debug.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class PluginLoadingProgressView extends View {


    /**
     * A percentage, kept within 0..100 by setProgress.
     */
    private int progress = 0;
    private SkinColorKey colorBackground;
    private SkinColorKey colorProgress;
    private Paint backgroundPaint;
    private Paint progressPaint;

    /**
     * Both constructors end in init, so drawing is enabled however the view is inflated.
     */
    public PluginLoadingProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PluginLoadingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 266064634945051L).isSupported) {
            return;
        }
        // Makes sure onDraw runs; if the proxy reports support, this call is skipped.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorBackground != null) {
            // Paints are built on the first draw and then cached, so a color key set after that
            // draw does not change the color.
            if (backgroundPaint == null) {
                backgroundPaint = new Paint();
                backgroundPaint.setColor(SkinManager.getInstance().getColor(colorBackground));
                backgroundPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setAntiAlias(true);
            }
            // The corner radius is half the height, giving round ends; the division is in ints, so
            // a height of 15 gives a radius of 7.
            canvas.drawRoundRect(
                    new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                    canvas.getHeight() / 2,
                    canvas.getHeight() / 2,
                    backgroundPaint);
        }

        // Without a progress key, nothing is drawn over the background.
        if (colorProgress != null) {
            if (progressPaint == null) {
                progressPaint = new Paint();
                progressPaint.setColor(SkinManager.getInstance().getColor(colorProgress));
                progressPaint.setStyle(Paint.Style.FILL);
                progressPaint.setAntiAlias(true);
            }
            // The multiplication happens before the division in int arithmetic: a width of 300 at
            // progress 40 gives 300*40/100 = 120 pixels.
            canvas.drawRoundRect(
                    new RectF(0, 0, canvas.getWidth() * progress / 100, canvas.getHeight()),
                    canvas.getHeight() / 2,
                    canvas.getHeight() / 2,
                    progressPaint);
        }
    }

    public void setColorBackground(SkinColorKey colorBackground) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(colorBackground, this, 266077519846942L).isSupported) {
            return;
        }
        this.colorBackground = colorBackground;
    }

    public void setColorProgress(SkinColorKey colorProgress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(colorProgress, this, 266081814814239L).isSupported) {
            return;
        }
        this.colorProgress = colorProgress;
    }

    public void setProgress(@IntRange(from = Integer.MIN_VALUE) int progress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 266068929912348L).isSupported) {
            return;
        }
        // Clamping examples: -5 becomes 0, 150 becomes 100, and 42 stays 42.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        // Requests a redraw so onDraw picks up the new width; the color setters do not invalidate.
        invalidate();
    }
}
