/*
 * A normal page whose enter and exit can be 300 ms ease-out-cubic alpha fades instead of the
 * FragmentViewNormal animations. handleMessage reads the flag "isEnableFragmentViewAlpha" from its
 * bundle; when the flag is true it sets alpha to 0 and skips the superclass handling.
 * onStateChange and animateOut then pick the fades. When the flag is false, all three methods
 * defer to the superclass.
 */
package com.zaltatro.common.base.uiframe;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.anim.easing.EaseOutCubicInterpolator;
import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentViewAlpha extends FragmentViewNormal {
    /**
     * Set only by handleMessage; when true, onStateChange and animateOut use the alpha fades.
     */
    public boolean alphaEnabled = false;

    FragmentViewAlpha(@NonNull Context context) {
        super(context);
    }

    /**
     * Fades to alpha 1 through RenderThread using the listener from getEnterAnimatorListener.
     * setState(2) is called right after scheduling, so above SDK 30 it runs before the posted
     * animation starts.
     */
    private void playEnterAlpha() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 426644871528495L).isSupported) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ViewPropertyAnimator a = AnimationHelper.getInstance().animate(FragmentViewAlpha.this);
                a.alpha(1);
                a.setDuration(300L);
                a.setInterpolator(new EaseOutCubicInterpolator());
                a.setListener(getEnterAnimatorListener());
                RenderThread.startAnimator(FragmentViewAlpha.this, a);
            }
        };
        if (Build.VERSION.SDK_INT > 30) {
            postDelayed(runnable, 0);
        } else {
            runnable.run();
        }
        setState(2, false);
    }

    /**
     * Fades to alpha 0 in 300 ms and hands this page and preView to a PairAnimatorListener.
     */
    private void playExitAlpha(FragmentViewBase preView) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(preView, this, 426653461463593L).isSupported) {
            return;
        }
        ViewPropertyAnimator a = AnimationHelper.getInstance().animate(this);
        a.setDuration(300L);
        a.alpha(0);
        a.setInterpolator(new EaseOutCubicInterpolator());
        a.setListener(new PairAnimatorListener(this, preView));
        RenderThread.startAnimator(this, a);
    }

    @Override
    public void onStateChange(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int state) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(state, this, 426640576561198L).isSupported) {
            return;
        }
        if (alphaEnabled) {
            playEnterAlpha();
            return;
        }
        super.onStateChange(state);
    }

    /**
     * Returns a new SlideAnimatorListener on each call; subclasses can supply a different enter
     * listener.
     */
    public Animator.AnimatorListener getEnterAnimatorListener() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 426657756430890L);
            if (swordResult.isSupported) {
                return (Animator.AnimatorListener) swordResult.result;
            }
        }
        return new SlideAnimatorListener();
    }


    @Override
    public void animateOut(FragmentViewBase preView) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(preView, this, 426649166496296L).isSupported) {
            return;
        }
        if (alphaEnabled) {
            playExitAlpha(preView);
            return;
        }
        super.animateOut(preView);
    }

    /**
     * A missing flag counts as false. When the flag is true, alpha drops to 0 so the enter fade
     * starts from transparent, and the superclass handleMessage is skipped.
     */
    @Override
    public void handleMessage(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int first, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int second, Bundle arg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(first, second, arg, this, 426636281593901L).isSupported) {
            return;
        }
        alphaEnabled = arg.getBoolean("isEnableFragmentViewAlpha", false);
        if (alphaEnabled) {
            setAlpha(0);
        } else {
            super.handleMessage(first, second, arg);
        }
    }
}
