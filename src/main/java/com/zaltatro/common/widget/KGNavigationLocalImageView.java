/*
 * Image view that holds the state of a looping in/out animation: two animator sets, a hide
 * request, an animating flag and two vertical offsets. Package-level static accessors let the two
 * listener classes read these fields and change the animating flag. resetState returns the view to
 * translation 0 and alpha 1.
 */
package com.zaltatro.common.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGNavigationLocalImageView extends KGTransImageView {

    /**
     * Both default to 20dp; the out-set listener reads startTranslationY and moves the view to its
     * negative.
     */
    private int startTranslationY = SystemUtils.dipToPx(20.0f);
    private int endTranslationY = SystemUtils.dipToPx(20.0f);

    private AnimatorSet inAnimatorSet;
    private AnimatorSet outAnimatorSet;
    private boolean shouldHide;
    private boolean isAnimating;

    public KGNavigationLocalImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KGNavigationLocalImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These static accessors are the only way the listener classes reach the private state.
     */
    static boolean getShouldHide(KGNavigationLocalImageView view) {
        return view.shouldHide;
    }

    static AnimatorSet getInAnimatorSet(KGNavigationLocalImageView view) {
        return view.inAnimatorSet;
    }

    static AnimatorSet getOutAnimatorSet(KGNavigationLocalImageView view) {
        return view.outAnimatorSet;
    }

    static int getStartTranslationY(KGNavigationLocalImageView view) {
        return view.startTranslationY;
    }

    static void setAnimating(KGNavigationLocalImageView view, boolean isAnimating) {
        view.isAnimating = isAnimating;
    }

    /**
     * str is passed on only to the SwordProxy check inside resetState.
     */
    static void resetFromAnimation(KGNavigationLocalImageView view, String str) {
        view.resetState(str);
    }

    private void resetState(String str) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(str, this, 555274847457332L).isSupported) {
            setTranslationY(0.0f);
            setAlpha(1.0f);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The IntRange covers every int, so negative offsets are allowed; these setters only store the
     * value.
     */
    public void setStartTranslationY(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int startTranslationY) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(startTranslationY, this, 555249077653046L).isSupported) {
            this.startTranslationY = startTranslationY;
        }
    }

    public void setEndTranslationY(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int endTranslationY) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(endTranslationY, this, 555253372620343L).isSupported) {
            this.endTranslationY = endTranslationY;
        }
    }
}
