/*
 * A float animator that climbs from 1 to the given scale over the given duration, waits the given
 * start delay first and eases out on a quartic curve; startWithCenter simply starts it.
 */
package com.zaltatro.fanxing.dynamics.widget.shineview;

import android.animation.ValueAnimator;

import ui.animation.easing.EasingInterpolator;
import ui.animation.easing.EasingType;

public class ShineScaleAnimator extends ValueAnimator {
    float defaultScale = 1.5f;
    long defaultDuration = 1500;

    ShineScaleAnimator(long duration, float scale, long delay) {
        this.setFloatValues(new float[]{1f, scale});
        this.setDuration(duration);
        this.setStartDelay(delay);
        this.setInterpolator(new EasingInterpolator(EasingType.QUART_OUT));
    }

    public void startWithCenter(ShineView shineView, int x, int y) {
        this.start();
    }

}
