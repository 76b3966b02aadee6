/*
 * Panel-style page that slides up into place and slides down out of view over 200 ms, following
 * the finger vertically while swiped. FragmentMiniAppSubPage reuses the static animateOutAndHide
 * so a sub page can leave the same way. Swiping is off unless SwordProxy answers otherwise.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentMiniAppMainPage extends FragmentViewSwipeBase {
    FragmentMiniAppMainPage(@NonNull Context context) {
        super(context);
    }

    public static void animateOutAndHide(final FragmentViewBase fragmentViewBase, final FragmentViewBase otherPage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fragmentViewBase, otherPage, null, 425992036489775L).isSupported) {
            return;
        }
        // Moves the page down by its current height so it ends just below its own bottom edge;
        // PairAnimatorListener gets the leaving page and otherPage.
        fragmentViewBase.animate().setDuration(200l).translationY(fragmentViewBase.getHeight()).setListener(new PairAnimatorListener(fragmentViewBase, otherPage));
    }

    @Override
    public void animateIn(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 425983446555181L).isSupported) {
            return;
        }
        ViewPropertyAnimator animator = AnimationHelper.getInstance().animate(this);
        animator.setDuration(200l);
        // Returns to translationY 0, undoing the downward offset left by animateOutAndHide or
        // onSwipeOffset.
        animator.translationY(0.0f);
    }

    @Override
    public boolean isSwipeable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425996331457576L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public void animateOut(FragmentViewBase fragmentViewBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragmentViewBase, this, 425987741522478L).isSupported) {
            return;
        }
        animateOutAndHide(this, fragmentViewBase);
    }

    @Override
    public void onSwipeOffset(int i, int offset, Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(i, offset, bundle, this, 425979151587884L).isSupported) {
            return;
        }
        // The raw offset becomes the vertical translation, so the page tracks the drag pixel for
        // pixel.
        setTranslationY(offset);
    }
}
