/*
 * Vertical form of the over-scroll bounce decorator. It moves the decorated view with
 * setTranslationY and supplies vertical subclasses of MotionAttributes and AnimationAttributes.
 * Every method first lets the proxy take over when SwordSwitches.switches6 is set and the call is
 * reported as supported.
 */
package com.zaltatro.common.widget.overscroll;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {
    @Override
    public void translateView(View view, float translation) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(view, translation, this, 551254758008372L).isSupported) {
            // The translation is absolute; it is not added to the current offset.
            view.setTranslationY(translation);
        }
    }

    @Override
    public void translateViewWithEvent(View view, float translation, MotionEvent event) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(view, translation, event, this, 551259052975669L).isSupported) {
            view.setTranslationY(translation);
            event.offsetLocation(translation - event.getY(0), 0);
        }
    }

    protected static class MotionAttributesVertical extends MotionAttributes {
        public MotionAttributesVertical() {}

        @Override
        public boolean computeMotion(View view, MotionEvent event) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, event, this, 551181743563315L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Classifying a move needs at least one historical sample, because the delta runs from
            // the first batched position to the current one. With no samples the method returns
            // false.
            final int historicalEventCount = event.getHistorySize();
            if (historicalEventCount == 0) {
                return false;
            }
            final float delta = event.getY(0) - event.getHistoricalY(0, 0);
            // Moves that travel farther horizontally than vertically are rejected; for example, dx
            // = 10 and dy = 4 returns false. Ties count as vertical.
            if (Math.abs(event.getX(0) - event.getHistoricalX(0, 0)) > Math.abs(delta)) {
                return false;
            }
            // activity holds the vertical delta and effectApplied the view's current Y
            // translation. effectOn records whether the move points down (positive delta), and
            // effectValue whether that direction flipped since the previous call.
            activity = delta;
            effectApplied = view.getTranslationY();
            boolean newEffectOn = delta > 0;
            effectValue = effectOn != newEffectOn;
            effectOn = newEffectOn;
            return true;
        }
    }

    protected static class AnimationAttributesVertical extends AnimationAttributes {
        public AnimationAttributesVertical() {
            // The animated property is the view's Y translation, the same one translateView sets.
            effectApplied = View.TRANSLATION_Y;
        }

        @Override
        public void captureViewState(View view) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(view, this, 551220398269492L).isSupported) {
                // Reads the current Y translation into activity and the view's height into
                // effectOn.
                activity = view.getTranslationY();
                effectOn = view.getHeight();
            }
        }
    }
}
