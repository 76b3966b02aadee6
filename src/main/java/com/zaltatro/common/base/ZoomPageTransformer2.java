/*
 * Page transformer that fades and shrinks the page moving off to the left while holding it in
 * place, and shows every page at or right of centre up to position 1 at full size.
 */
package com.zaltatro.common.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ZoomPageTransformer2 implements ViewPager.PageTransformer {
    //最小缩放比例
    private static float minScale = 0.95f;
    private static float minAlpha = 0.5f;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(view, position, this, 425322021581867L).isSupported) {
            return;
        }
        int pageWidth = view.getWidth();
        // Pages beyond one width on either side are made invisible.
        if(position < -1.0f){ // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0f);
            view.setTranslationX(-position * pageWidth);
        } else if (position > 1.0f) { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0f);
        } else if (position <= 0) { // [-1,0]
            // At position -0.5, alpha is max(0.5, 1 - 0.25) = 0.75 and scale is max(0.95, 1 -
            // 0.025) = 0.975; at -1 they reach their floors, 0.5 and 0.95.
            view.setAlpha(Math.max(minAlpha,1 - Math.abs(position*(1- minAlpha))));
            final float scaleFactor = Math.max(minScale,1 - Math.abs(position*(1- minScale)));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Offsetting by -position times the width cancels the pager's own slide, so the
            // leaving page stays in place while it fades.
            view.setTranslationX(-position * pageWidth);
        } else { // (0,1]
            // Every property is reset because a page that was earlier on the left may still carry
            // reduced alpha, scale and offset.
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0);
        }
    }

}
