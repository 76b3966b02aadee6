/*
 * Defines a transparent page that fades in, slides out to the right, and becomes fully transparent
 * as soon as it is swiped. Each override first checks SwordSwitches.switches5. When it is set, the
 * method asks SwordProxy whether the call is handled there, and if so returns early or returns the
 * proxy's value. Otherwise the local behaviour runs: the blink flag is read from the bundle, the
 * page cannot be swiped, and it reports a previous background.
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

public class FragmentDoubleBottomViewPage extends FragmentTransparentViewBasePage {
    public FragmentDoubleBottomViewPage(@NonNull Context context) {
        super(context);
    }

    @Override
    public void readBlinkConfig(Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bundle, this, 426460187932204L).isSupported) {
            return;
        }
        // The flag comes entirely from FragmentViewVipWeb.openVipJumpUrl, so this page follows
        // that method's rule for reading the bundle.
        this.blinkConfig = FragmentViewVipWeb.openVipJumpUrl(bundle);
    }

    @Override
    public void animateIn(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 426473072834095L).isSupported) {
            return;
        }
        // Fades alpha to 1 over DEFAULT_DURATION, while setState(2, false) below is applied at
        // once, before the fade finishes.
        ViewPropertyAnimator animator = AnimationHelper.getInstance().animate(this);
        animator.alpha(1.0f);
        animator.setDuration(DEFAULT_DURATION);
        setState(2, false);
        // AnimationHelper decides how the animation ends: either a SlideAnimatorListener on the
        // animator, or the delayed setState(0, false). The delayed call fires after
        // DEFAULT_DURATION even if the fade is cut short.
        if (!AnimationHelper.getInstance().useDelayedCallback()) {
            animator.setListener(new SlideAnimatorListener());
        } else {
            // end the state after the animation duration instead of through an animator listener
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentDoubleBottomViewPage.this.setState(0, false);
                }
            }, DEFAULT_DURATION);
        }
    }

    @Override
    public boolean isSwipeable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 426481662769193L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a proxy result the page never takes part in swipe gestures.
        return false;
    }

    @Override
    public void animateOut(FragmentViewBase fragmentViewBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragmentViewBase, this, 426477367801896L).isSupported) {
            return;
        }
        // Slides the page right by its own measured width, so it ends just off-screen;
        // PairAnimatorListener receives both this page and the page passed in.
        animate().setDuration(DEFAULT_DURATION).translationX(getMeasuredWidth()).setListener(new PairAnimatorListener(this, fragmentViewBase));
    }

    @Override
    public void onSwipeOffset(@IntRange(from = -2147483648L) int i, @IntRange(from = -2147483648L) int offset, Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(i, offset, bundle, this, 426468777866798L).isSupported) {
            return;
        }
        // The offset is ignored: any swipe offset makes the page fully transparent at once, and
        // animateIn fades it back to 1.
        setAlpha(0.0f);
    }

    @Override
    public void onVisibilityChanged(@NonNull View view, @IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(view, i, this, 426485957736490L).isSupported) {
            return;
        }
        super.onVisibilityChanged(view, i);
    }

    @Override
    public void setVisibility(@IntRange(from = -2147483648L) int i) {
        super.setVisibility(i);
    }

    @Override
    public boolean hasPreviousBackground() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 426464482899501L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Defaults to true when the proxy does not handle the call.
        return true;
    }
}
