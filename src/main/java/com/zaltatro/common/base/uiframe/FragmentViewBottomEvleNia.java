/*
 * Bottom-anchored variant of the FragmentViewEvleNia page that changes only how it leaves the
 * screen. dismiss first lets SwordProxy take the call, and otherwise slides the view down by its
 * own height, handing this view and the given page to a PairAnimatorListener.
 */
package com.zaltatro.common.base.uiframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.anim.easing.EaseOutCubicInterpolator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

@SuppressLint("ViewConstructor")
public class FragmentViewBottomEvleNia extends FragmentViewEvleNia implements KeepTop2FragmentView.NonFullScreenView {


    /**
     * Passes the context, accelerate and bundle to the parent unchanged and adds no state of its
     * own.
     */
    public FragmentViewBottomEvleNia(@NonNull Context context, @NonNull AnimationAccelerate animationAccelerate, Bundle data) {
        super(context, animationAccelerate, data);
    }


    // Slides the page down out of view.
    @Override
    public void dismiss(FragmentViewBase animationPage) {
        // When the proxy reports the call as supported, no animation or listener is set up.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(animationPage, this, 425906137142827L).isSupported) {
            return;
        }
        // translationY of getHeight() moves the view exactly its own height down, so a 600 px view
        // ends at 600; before layout, getHeight() is 0 and the view does not move.
        animate().setDuration(FragmentViewBase.DEFAULT_DURATION)
                .translationY(getHeight())
                .setInterpolator(new EaseOutCubicInterpolator())
                .setListener(new FragmentViewBase.PairAnimatorListener(this, animationPage));
    }
}
