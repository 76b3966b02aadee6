/*
 * Video page that slides in from a vertical offset given in its arguments. setupFromArgs sets the
 * starting translationY, and startEnterAnimation animates it back to 0 on the render thread while
 * holding state 2 for the length of the animation. The show animation is skipped when a MV comment
 * page is on top of the stack, and setNoHideAnimation can skip the next hide animation once.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;

import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

public class FragmentViewVideo extends FragmentViewNormal {

    /**
     * One-shot flag: hideAnimation clears it after each call, so it skips only the next hide.
     */
    private boolean noHideAnimation = false;

    FragmentViewVideo(@NonNull Context context) {
        super(context);
    }

    @Override
    public void startEnterAnimation(int duration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(duration), this, 426262619433518L).isSupported) {
            return;
        }
        // The animation always lasts DEFAULT_DURATION and runs through RenderThread.start, not
        // through the animator's own start.
        ViewPropertyAnimator propertyAnimator = AnimationHelper.getInstance().animate(this);
        propertyAnimator.translationY(0f);
        propertyAnimator.setDuration(FragmentViewBase.DEFAULT_DURATION);

        // State 2 marks the page as moving. A delayed runnable with the same duration sets it back
        // to 0, independent of the animator listener.
        setState(2, false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentViewVideo.this.setState(0, false);
            }
        }, FragmentViewBase.DEFAULT_DURATION);

        propertyAnimator.setListener(new FragmentViewBase.SlideAnimatorListener());
        RenderThread.start(this, propertyAnimator);
    }


    @Override
    public void hideAnimation() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 426266914400815L).isSupported) {
            return;
        }
        if (!noHideAnimation) {
            super.hideAnimation();
        }
        noHideAnimation = false;
    }

    /**
     * Reads the start offset from data, which must be non-null, and defaults to half of to when
     * the key is absent. Example: to 1920 gives translationY 960.
     */
    @Override
    public void setupFromArgs(int from, int to, Bundle data) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Integer.valueOf(from), Integer.valueOf(to), data, this, 426258324466221L).isSupported) {
            return;
        }
        //position, from top
        setTranslationY(data.getInt("zone_video_start_location_key", to / 2));
    }

    /**
     * 顶部为MV评论页时不做显示动画
     */
    @Override
    public void showAnimation() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 426271209368616L).isSupported) {
            return;
        }

        // The empty branch means that no show animation runs while the container just below the
        // top is a MV comment page.
        if (getParent() instanceof FragmentStackView
                && ((FragmentStackView) getParent()).getTop1stContainerView() instanceof FragmentViewMVComment) {
        } else {
            super.showAnimation();
        }
    }

    public void setNoHideAnimation(boolean noAnimation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(noAnimation), this, 426254029498924L).isSupported) {
            return;
        }
        this.noHideAnimation = noAnimation;
    }

}
