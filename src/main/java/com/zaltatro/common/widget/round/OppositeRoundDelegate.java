/*
 * Clips a host view's canvas so its bottom edge sits one radius higher between the two bottom
 * corners, each corner curving down along a quarter circle centred on the bottom edge to reach
 * full height at the side. With useClipRect it uses a plain rectangle instead. The host calls
 * applyClip inside its own save and restore before drawing, and the path is kept for the size it
 * was built at.
 */
package com.zaltatro.common.widget.round;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 为 View 提供底部两角反向圆角裁剪的 delegate
 */
public class OppositeRoundDelegate {

    private final View view;
    private int radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Size the path was last built for; both fields start at 0.
     */
    private int cachedWidth;
    private int cachedHeight;
    private boolean useClipRect = false;

    public OppositeRoundDelegate(View view) {
        this.view = view;
        disableWillNotDraw();
    }

    private void disableWillNotDraw() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550369994732086L).isSupported) {
            return;
        }
        // For a ViewGroup host that would otherwise skip draw(Canvas), this makes the host's draw
        // run so the clip can be applied.
        view.setWillNotDraw(false);
    }

    public void applyClip(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 550382879634481L).isSupported) {
            return;
        }
        // A radius of zero or less leaves the canvas unclipped.
        if (radius > 0) {
            if (useClipRect) {
                // The rectangle stops two radii above the bottom; for example, height 50 and
                // radius 10 give a clip 30 pixels tall.
                float height = view.getHeight() - radius * 2;
                rect.set(0, 0, view.getWidth(), height);
                canvas.clipRect(rect);
            } else {
                canvas.clipPath(getClipPath());
            }
        }
    }

    public Path getClipPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 550365699764789L);
            if (result.isSupported) {
                return (Path) result.result;
            }
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // The path is rebuilt only when width or height differs from the cached pair; otherwise
        // the stored path is returned as is.
        if (width != cachedWidth || height != cachedHeight) {
            cachedWidth = width;
            cachedHeight = height;
            // clock wise
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            // Example with width 100, height 50 and radius 10: after the right side down to
            // (100,50), the arc on the oval (80,40)-(100,60) runs up to (90,40). The line then
            // goes to (10,40), and the second arc, on (0,40)-(20,60), runs from (10,40) down to
            // (0,50).
            rect.set(width - radius * 2, height - radius, width, height + radius);
            path.arcTo(rect, 0, -90);
            path.lineTo(radius, height - radius);
            rect.set(0, height - radius, radius * 2, height + radius);
            path.arcTo(rect, 270, -90);
            path.lineTo(0, 0);
        }
        return path;
    }

    public void setUseClipRect(boolean useClipRect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(useClipRect, this, 550378584667184L).isSupported) {
            return;
        }
        // Setting the current value again does nothing; a change asks for a redraw through
        // postInvalidate, which may be called off the UI thread.
        if (this.useClipRect == useClipRect) {
            return;
        }
        this.useClipRect = useClipRect;
        view.postInvalidate();
    }

    public void setRadius(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int radius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 550374289699383L).isSupported) {
            return;
        }
        // As with the clip mode, an unchanged radius is ignored and a new one triggers a redraw.
        if (this.radius == radius) {
            return;
        }
        this.radius = radius;
        view.postInvalidate();
    }

}
