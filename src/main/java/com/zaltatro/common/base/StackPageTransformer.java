/*
 * Implements MenuCard.Transformer by mapping a page's position to its alpha, horizontal
 * translation and scale. A small dead zone around 0 is snapped to 0, and the rest of the range is
 * stretched so that ±1 stays ±1. The offset set by setOffset narrows the travel width and shifts
 * pages on the right.
 */
package com.zaltatro.common.base;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StackPageTransformer implements MenuCard.Transformer {

    /**
     * Example: 0.525 becomes (0.525 − 0.05) / 0.95 = 0.5, and 0.03 falls in the dead zone and
     * becomes 0.
     */
    private static float threshold = 0.05f; //0 - 1
    private static float minScale = 0.8f;

    private static float alphaThreshold = 0.03f;

    private float offset = 0.0f;

    @Override
    public void transformPage(View view, float position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, position, this, 577509893479989L).isSupported) {
            return;
        }

        // The offset is subtracted from the view width before the result is truncated to int.
        int pageWidth = (int)(view.getWidth() - offset);

        if (position > -threshold && position < threshold) {
            position = 0;
        }

        if (position > 0) {
            position = position - threshold;
            position /= (1.f - threshold);
        } else if (position < 0) {
            position = position + threshold;
            position /= (1.f - threshold);
        }

        float absPosition = Math.abs(position);

        // A page at or near the centre is hidden and shown at minScale.
        if (absPosition < alphaThreshold) {
            view.setAlpha(0);
            view.setTranslationX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        } else if (position <= -1) { // [-Infinity,-1]
            view.setAlpha(1);
            view.setTranslationX(-pageWidth);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position >= 1) { // [1,+Infinity]
            view.setAlpha(1);
            view.setTranslationX(pageWidth + offset);
            view.setScaleX(1);
            view.setScaleY(1);
        } else { // (-1,1)

            view.setAlpha(1);

            // Width 1000, offset 0, position 0.525 (0.5 after remapping): the translation is 500
            // and the scale is 0.8 + 0.2 × 0.5 = 0.9.
            float translationX = pageWidth * absPosition;
            if (position < 0) {
                view.setTranslationX( -translationX);
            } else {
                view.setTranslationX( translationX + offset);
            }

            float scale = minScale + (1.0f - minScale) * absPosition;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Takes effect on the next transformPage call.
     */
    public void setOffset(float offset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(offset, this, 577505598512692L).isSupported) {
            return;
        }

        this.offset = offset;
    }
}
