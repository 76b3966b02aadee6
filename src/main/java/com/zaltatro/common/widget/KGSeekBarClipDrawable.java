/*
 * Clip drawable that, once a clip range is set, draws only the strip of the wrapped drawable
 * between clipStart and the current level, both as fractions of the bounds' width. onLevelChange
 * stores the level as a 0 to 1 fraction. draw clamps that fraction into [clipStart, clipEnd] and
 * clips the canvas to that strip. While clipEnd stays at 0, its default, the drawable behaves as a
 * plain ClipDrawable.
 */
package com.zaltatro.common.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * SeekBar高潮进度条裁切 灰色背景不裁切 进度裁切
 */
public class KGSeekBarClipDrawable extends ClipDrawable {
    private Drawable drawable;
    private Rect bounds;
    private Rect clipRect;
    private float levelFraction;
    private float clipStart;
    private float clipEnd;

    public KGSeekBarClipDrawable(Drawable d, int gravity, int orientation) {
        super(d, gravity, orientation);
        drawable = d;
        clipRect = new Rect();
    }

    public void setClipRange(float clipStart, float clipEnd) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(clipStart, clipEnd, this,
                556808150805041L).isSupported) {
            return;
        }

        this.clipStart = clipStart;
        this.clipEnd = clipEnd;
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this,
                556799560869943L).isSupported) {
            return;
        }

        // A clipEnd of 0 or less means no range is set, so drawing falls back to the superclass.
        if (clipEnd > 0) {
            // Nothing is drawn while the wrapped drawable's level is 0.
            if (drawable.getLevel() == 0) {
                return;
            }
            bounds = getBounds();
            int width = bounds.width();
            float finalLevel = levelFraction;

            if (finalLevel > clipEnd) {
                finalLevel = clipEnd;
            }

            if (finalLevel < clipStart) {
                finalLevel = clipStart;
            }

            // Example: width 200, range 0.3 to 0.6 and level 0.5 clip x from 60 to 100. Level 0.8
            // clamps to 120, and level 0.1 clamps to 60, which leaves an empty strip.
            clipRect.set((int) (clipStart * width), bounds.top, (int) (finalLevel * width), bounds.bottom);

            if (getLevel() > 0) {
                canvas.save();
                canvas.clipRect(clipRect);
                drawable.draw(canvas);
                canvas.restore();

            }
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public boolean onLevelChange(int level) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, this, 556803855837744L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Levels run from 0 to 10000, so level 5000 becomes 0.5.
        levelFraction = (float) level / 10000;
        return super.onLevelChange(level);
    }
}
