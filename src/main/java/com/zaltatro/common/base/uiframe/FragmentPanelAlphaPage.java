/*
 * Panel page that slides up into view and down out of it over 200 ms, and follows vertical swipe
 * offsets. When it is made visible, it also checks the page beneath it, the second container from
 * the top of its parent FragmentStackView. If that page is a FragmentViewHome that was gone, it is
 * shown again. Swiping is off unless SwordProxy answers otherwise.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentPanelAlphaPage extends FragmentViewSwipeBase {
    public FragmentPanelAlphaPage(@NonNull Context context) {
        super(context);
    }

    public static void animateOutAndHide(final FragmentViewBase fragmentViewBase, final FragmentViewBase otherPage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fragmentViewBase, otherPage, null, 425837417665067L).isSupported) {
            return;
        }
        // Same slide-down exit as FragmentMiniAppMainPage.animateOutAndHide: moves down by the
        // page's own height, with PairAnimatorListener on both pages.
        fragmentViewBase.animate().setDuration(200l).translationY(fragmentViewBase.getHeight()).setListener(new PairAnimatorListener(fragmentViewBase, otherPage));
    }

    @Nullable
    private FragmentViewBase getTop2stContainerView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425846007599661L);
            if (result.isSupported) {
                return (FragmentViewBase) result.result;
            }
        }
        // Returns null when the page is not inside a FragmentStackView; setVisibility treats that
        // as having no home page to restore.
        if (getParent() instanceof FragmentStackView) {
            FragmentStackView fragmentStackView = (FragmentStackView) getParent();
            return fragmentStackView != null ? fragmentStackView.getTop2ndContainerView() : null;
        }
        return null;
    }

    @Override
    public void animateIn(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 425828827730473L).isSupported) {
            return;
        }
        ViewPropertyAnimator animator = AnimationHelper.getInstance().animate(this);
        animator.setDuration(200l);
        // Brings the page back to its resting position from any downward offset left by a swipe or
        // by the exit slide.
        animator.translationY(0.0f);
    }

    @Override
    public boolean isSwipeable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425841712632364L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public void animateOut(FragmentViewBase fragmentViewBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragmentViewBase, this, 425833122697770L).isSupported) {
            return;
        }
        animateOutAndHide(this, fragmentViewBase);
    }

    @Override
    public void onSwipeOffset(int i, int offset, Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(i, offset, bundle, this, 425824532763176L).isSupported) {
            return;
        }
        // The offset is applied directly as vertical translation.
        setTranslationY(offset);
    }

    @Override
    public void setVisibility(int i) {
        // Only VISIBLE (0) with a FragmentViewHome beneath takes the second branch; any other
        // value, or any other page beneath, just sets this page's visibility.
        if (i != 0 || !(getTop2stContainerView() instanceof FragmentViewHome)) {
            super.setVisibility(i);
        } else {
            FragmentViewHome fragmentViewHome = (FragmentViewHome) getTop2stContainerView();
            // The home page is switched from GONE (8) to VISIBLE only if it was gone; an INVISIBLE
            // home stays as it is. This happens before this page itself is shown.
            if (fragmentViewHome.getVisibility() == 8) {
                fragmentViewHome.setVisibility(0);
            }
            super.setVisibility(i);
        }
    }
}
