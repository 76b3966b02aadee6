/*
 * A friend-recommendation page that enters either by sliding vertically or by fading in, depending
 * on two flags read from the setup Bundle. setupFromArgs places the view at its starting offset or
 * alpha, and startEnterAnimation animates translationY to 0 and alpha to 1 together. The enter
 * animation's listener comes from getEnterAnimatorListener, which subclasses can override. Each
 * method first asks SwordProxy and returns early when the result reports isSupported.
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

public class FragmentViewRecFriend extends FragmentViewNormal {
    FragmentViewRecFriend(@NonNull Context context) {
        super(context);
    }

    private int enterIndex;
    private int enterOffset;
    private int lastOffset;
    private boolean fromDaily = false;
    private boolean oldStyle = false;
    private int pendingState = 0;

    @Override
    public void setupFromArgs(
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int currentIndex,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int offset, Bundle args) {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy3Arg(currentIndex, offset, args, this, 426490252703787L).isSupported)) {
            return;
        }

        if (args == null) {
            args = new Bundle();
        }
        // A null Bundle is replaced with an empty one, so both flags default to false.
        fromDaily = args.getBoolean("IS_FROM_DAILY", false);
        oldStyle = args.getBoolean("IS_OLD_STYLE", false);
        enterIndex = currentIndex;
        enterOffset = offset;
        lastOffset = offset;
        // With fromDaily, oldStyle starts the view at +offset and the new style starts it at
        // -offset. For example, an offset of 300 starts it 300 px below or above its place.
        if (fromDaily) {
            if (oldStyle) {
                setTranslationY(offset);
            } else {
                setTranslationY(-offset);
            }
        } else {
            // Without fromDaily, only oldStyle moves the view; otherwise translationY is left
            // unchanged. Either way the view starts transparent, so it fades in.
            if (oldStyle) {
                setTranslationY(offset);
            }
            setAlpha(0.0f);
        }
    }

    @Override
    public void startEnterAnimation(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int duration) {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(duration, this, 426494547671084L).isSupported)) {
            return;
        }

        setScrollY(0);
        final FragmentViewRecFriend targetView = this;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ViewPropertyAnimator animator = AnimationHelper.getInstance().animate(targetView);
                animator.translationY(0.0F);
                // Both translation and alpha are animated, so one animator covers the slide case
                // and the fade case.
                animator.alpha(1.0F);

                int extraTime = 0;
                // Entries from daily get 200 ms more than DEFAULT_DURATION. The duration argument
                // is not used.
                if (fromDaily) {
                    extraTime = 200;
                }
                animator.setDuration(DEFAULT_DURATION + extraTime);

                animator.setInterpolator(new EaseOutCubicInterpolator());
                animator.setListener(getEnterAnimatorListener());
                RenderThread.startAnimator(targetView, animator);
            }
        };

        // Above API 30 the start is posted to the next message-loop turn, so setState(2) runs
        // first; on older versions the animator starts synchronously.
        if (Build.VERSION.SDK_INT > 30) {
            this.postDelayed(runnable, 0L);
        } else {
            runnable.run();
        }
        setState(2, false);
    }

    /**
     * 获取进场动画的监听器,特殊场景可以重写。
     *
     * @return 进场动画的监听器。
     */
    public Animator.AnimatorListener getEnterAnimatorListener() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 426498842638381L);
            if (result.isSupported) {
                return (Animator.AnimatorListener) result.result;
            }
        }

        return new FragmentViewBase.SlideAnimatorListener();
    }
}
