/*
 * Applies the over-scroll bounce effect along the horizontal axis. It moves the view through its X
 * translation, and accepts a drag for over-scroll only when its horizontal movement is at least as
 * large as its vertical movement. The animation attributes drive the same TRANSLATION_X property,
 * bounded by the view width.
 */
package com.zaltatro.common.widget.overscroll;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * A decorator which makes a view bounces when it is over-scrolled horizontally
 */
public class HorizontalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {
    @Override
    public void translateView(final View view, final float translation) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, translation, this, 551383607029298L).isSupported) {
            return;
        }

        view.setTranslationX(translation);
    }


    @Override
    public void translateViewAndEvent(final View view, final float translation, final MotionEvent fakeMotionEvent) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(view, translation, fakeMotionEvent, this, 551387901996595L).isSupported) {
            return;
        }

        view.setTranslationX(translation);
        // Shifts the event so its x equals the translation. For example, x = 40 and translation =
        // 25 give an offset of -15, which leaves x at 25.
        fakeMotionEvent.offsetLocation(translation - fakeMotionEvent.getX(0), 0);
    }

    //
    // Nested classes
    //

    protected static class MotionAttributesHorizontal extends MotionAttributes {
        @SuppressWarnings("unused")
        public MotionAttributesHorizontal() {
        }


        @Override
        public boolean initMotion(final View view, final MotionEvent ev) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, ev, this, 551263347942966L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }

            // With no historical samples, no movement direction can be measured.
            if (ev.getHistorySize() == 0)
                return false;

            // Both deltas compare pointer 0's current position with its oldest sample in this
            // batch.
            float ofs = ev.getY(0) - ev.getHistoricalY(0, 0);
            float ofsX = ev.getX(0) - ev.getHistoricalX(0, 0);
            // A mostly vertical drag is rejected; equal magnitudes still count as horizontal. For
            // example, dx = 12 and dy = 5 is accepted with dir true.
            if (Math.abs(ofsX) < Math.abs(ofs))
                return false;
            this.absOffset = view.getTranslationX();
            this.deltaOffset = ofsX;
            // True means the finger moved toward positive x.
            this.dir = ofsX > 0;
            return true;
        }
    }


    protected static class AnimationAttributesHorizontal extends AnimationAttributes {
        public AnimationAttributesHorizontal() {
            this.property = View.TRANSLATION_X;
        }


        @Override
        public void initAnimation(final View view) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 551216103302195L).isSupported) {
                return;
            }

            this.currentOffset = view.getTranslationX();
            // The view width is the largest offset the animation works with.
            this.maxOffset = view.getWidth();
        }
    }
}
