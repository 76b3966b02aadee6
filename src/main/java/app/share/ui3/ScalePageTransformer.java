/*
 * Lays out a ViewPager as a carousel. The centred page is full size, its neighbours shrink toward
 * minScale, and each page is shifted by offsetFactor page widths per unit of position. Pages more
 * than two positions away are hidden with alpha 0. All others get a scale, translation and alpha
 * computed from their position in one of four ranges.
 */
package app.share.ui3;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private float alpha;
    private float currentScale;
    private float minAlpha = 0.6f;
    private float minScale = 0.88f;
    private float maxScale = 1f;
    private float translationX;
    private float offsetFactor;
    private int pageWidth;

    public ScalePageTransformer(float offsetFactor) {
        this.offsetFactor = offsetFactor;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -2 || position > 2) {
            view.setAlpha(0);
        } else {
            pageWidth = view.getWidth();
            // Pages one to two places to the right stay at minScale. Here the scale term adds
            // nothing, so the shift is purely proportional to position.
            if (position <= 2 && position >= 1) { // [1,2] 右第二个
                currentScale = minScale;
                translationX = offsetFactor * position * pageWidth - (currentScale - minScale) * pageWidth;
                alpha = minAlpha;
            } else if (position < 0 && position >= -1) {// [-1,0) 左第一个
                // Scale grows linearly from 0.88 at -1 to 1 at 0. For example, position -0.5 gives
                // 0.94.
                currentScale = minScale + (maxScale - minScale) * (1 + position);
                translationX = offsetFactor * position * pageWidth;
                alpha = minAlpha * Math.abs(position);
            } else if (position < -1 && position >= -2) { // [-2,-1) 左第二个
                currentScale = minScale;
                translationX = offsetFactor * position * pageWidth + (currentScale - minScale) * pageWidth;
                alpha = minAlpha;
            } else if (position >= 0) {
                // Covers positions 0 up to 1. Position 0.25 gives a scale of 0.97 and a shift of
                // 0.25 times offsetFactor page widths.
                currentScale = minScale + (maxScale - minScale) * (1 - position);
                translationX = offsetFactor * position * pageWidth;
                alpha = minAlpha * Math.abs(position);
            }

            view.setAlpha(alpha);
            view.setScaleX(currentScale);
            view.setScaleY(currentScale);
            view.setTranslationX(translationX);
        }
    }
}
