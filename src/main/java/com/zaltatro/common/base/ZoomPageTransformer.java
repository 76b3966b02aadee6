package com.zaltatro.common.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ZoomPageTransformer implements MenuCard.Transformer {

    private static float sideScale = 0.85f;
    public static float minScale = 0.7f;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, Float.valueOf(position), this, 577514188447286L).isSupported) {
            return;
        }

        int pageWidth = view.getWidth();

        // Pages more than one page away are only hidden. Their translation and scale keep whatever
        // was set last.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position > 1) { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);

        } else { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(sideScale, 1 - Math.abs((1 - sideScale) * position));
            // Pulls the page toward centre by the width lost to shrinking. At position 0.5,
            // scaleFactor = max(0.85, 0.925) = 0.925, so the page shifts by -0.075 * width.
            if (position <= 0) {
                view.setTranslationX(pageWidth * (1 - scaleFactor));
            } else {
                view.setTranslationX(-pageWidth * (1 - scaleFactor));
            }

            // Scale falls from 1 at centre to minScale at ±1; 0.5 gives 0.85. minScale is public
            // static, so changing it affects every instance.
            float vertScaleFactor = Math.max(minScale, 1 - Math.abs((1-minScale) * position));
            view.setScaleX(vertScaleFactor);
            view.setScaleY(vertScaleFactor);

        }
    }
}
