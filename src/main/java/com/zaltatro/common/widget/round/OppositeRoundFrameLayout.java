/*
 * FrameLayout that draws itself and its children through an OppositeRoundDelegate clip, with
 * setters that forward the clip mode and radius to the delegate.
 */
package com.zaltatro.common.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 底部两角反向圆角的 layout
 */
public class OppositeRoundFrameLayout extends FrameLayout {

    private OppositeRoundDelegate roundDelegate;

    public OppositeRoundFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
    }

    public OppositeRoundFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
    }

    private void initDelegate() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550309865189424L).isSupported) {
            return;
        }
        // The delegate's constructor also turns off willNotDraw, so the draw override below runs
        // even without a background.
        roundDelegate = new OppositeRoundDelegate(this);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 550322750091315L).isSupported) {
            return;
        }
        // Clipping before super.draw covers the background and all children; the save and restore
        // pair keeps the clip from leaking into whatever the parent draws next.
        canvas.save();
        roundDelegate.applyClip(canvas);
        super.draw(canvas);
        canvas.restore();
    }


    public void setClipRect(boolean use) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(use, this, 550318455124018L).isSupported) {
            return;
        }
        // The delegate ignores an unchanged value and redraws otherwise.
        roundDelegate.setUseClipRect(use);
    }

    public void setRound(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int radius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 550314160156721L).isSupported) {
            return;
        }
        roundDelegate.setRadius(radius);
    }

}
