/*
 * Draws the image with only a leading fraction visible along one axis. setProgress and
 * setOrientation store a fraction and an axis and invalidate, then draw clips the canvas from the
 * top-left corner before the superclass paints. init, draw and both setters defer to the
 * SwordProxy result when SwordSwitches.switches3 is set and the call is supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProgressImageView extends KGUIImageView {
    private float progress = 1.0f;
    private int orientation = VERTICAL;

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public ProgressImageView(Context context) {
        super(context);
        init();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Clears the will-not-draw flag so the framework runs draw for this view.
     */
    private void init() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 227637561975320L).isSupported) {
            setWillNotDraw(false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(canvas, this, 227650446877211L).isSupported) {
            // A progress of exactly 1.0 draws unclipped; on a 200 px tall canvas at 0.25, VERTICAL
            // keeps only the top 50 px, and any orientation other than VERTICAL clips the width
            // instead.
            if (progress != 1.0f) {
                if (orientation == VERTICAL) {
                    canvas.clipRect(0.0f, 0.0f, (float) canvas.getWidth(), ((float) canvas.getHeight()) * progress);
                } else {
                    canvas.clipRect(0.0f, 0.0f, ((float) canvas.getWidth()) * progress, (float) canvas.getHeight());
                }
            }
            super.draw(canvas);
        }
    }

    public void setOrientation(int orientation) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(orientation, this, 227646151909914L).isSupported) {
            this.orientation = orientation;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(progress, this, 227641856942617L).isSupported) {
            // Out-of-range values become 1.0, the full image, rather than the nearest bound, so
            // -0.2 shows everything just as 1.5 does.
            if (progress > 1.0f || progress < 0.0f) {
                progress = 1.0f;
            }
            this.progress = progress;
            invalidate();
        }
    }
}
