/*
 * A transparent page that fades in to full alpha when its state changes and fades out to 0 when
 * leaving. handleMessage sets alpha to 0, which is where the fade-in starts. The page never
 * reports itself as interactive and always reports a previous background.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentTransparentViewPage extends FragmentTransparentViewBasePage {

    public FragmentTransparentViewPage(@NonNull Context context) {
        super(context);
    }

    /**
     * Starts an alpha-to-1 fade over DEFAULT_DURATION and sets state 2 right away. State 0 then
     * comes either from a runnable posted after the same duration or from a SlideAnimatorListener
     * on the animator, as AnimationHelper decides.
     */
    @Override
    public void onStateChange(@IntRange(from = Integer.MIN_VALUE) int state) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(state, this, 425485230341673L).isSupported) {
            return;
        }
        ViewPropertyAnimator propertyAnimator = AnimationHelper.getInstance().animate(this);
        propertyAnimator.alpha(1.f)
                .setDuration(DEFAULT_DURATION);
        setState(2, false);
        if (AnimationHelper.getInstance().shouldPostAnimationEnd()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(0, false);
                }
            }, DEFAULT_DURATION);
        } else {
            propertyAnimator.setListener(new SlideAnimatorListener());
        }
    }

    @Override
    public boolean isInteractive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425493820276267L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        return false;
    }

    /**
     * Uses the view's own animate() rather than AnimationHelper. It fades to 0 and hands this page
     * and preView to a PairAnimatorListener.
     */
    @Override
    public void animateOut(FragmentViewBase preView) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(preView, this, 425489525308970L).isSupported) {
            return;
        }
        animate().setDuration(FragmentViewBase.DEFAULT_DURATION)
                .alpha(0.f)
                .setListener(new PairAnimatorListener(this, preView));
    }

    /**
     * Ignores all arguments and only zeroes alpha, ready for the fade-in in onStateChange.
     */
    @Override
    public void handleMessage(@IntRange(from = Integer.MIN_VALUE) int what, @IntRange(from = Integer.MIN_VALUE) int what2, Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(what, what2, bundle, this, 425480935374376L).isSupported) {
            return;
        }
        setAlpha(0);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, @IntRange(from = Integer.MIN_VALUE) int visibility) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 425498115243564L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(@IntRange(from = Integer.MIN_VALUE) int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Always true unless the proxy returns a value.
     */
    @Override
    public boolean hasPreviousBackground() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425476640406575L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        return true;
    }
}
