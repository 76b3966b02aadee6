/*
 * Scales ViewPager pages down as they move off centre and nudges side pages a few pixels toward
 * the middle.
 */
package com.zaltatro.android.musiccard.widgets;

import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View view, @FloatRange(from = Integer.MIN_VALUE) float position) {

        // Every page to the left falls here. A page at 0 scales to 1.0, at 0.5 to 0.925, at ±1 to
        // 0.85, and at -2 to 0.7. At exactly 0 the translation is left unchanged.
        if (position <= 1) {
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            if (position > 0) {
                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(0.85F);
            view.setScaleY(0.85F);
        }
    }
}
