/*
 * ImageView that plays or stops a frame animation held as its drawable, with playAnimation doing
 * the work. Every setVisibility call drives playback. Window attach and detach drive it only when
 * attachedLife is true.
 */
package com.zaltatro.common.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 序列帧动画 ImageView
 */
public class FrameAnimatorImageView extends ImageView {
    public FrameAnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void playAnimation(boolean isPlay) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isPlay, this, 426962699113513L).isSupported) {
            return;
        }
        try {
            // A drawable that is not an AnimationDrawable throws ClassCastException here, which
            // the catch below logs instead of propagating; a null drawable just returns.
            AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            if (animationDrawable == null) return;
            // Any color other than the default -1 applies Color.BLACK as an SRC_IN filter before
            // playback.
            if (color != -1)
                animationDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            // Stopping first means isPlay false always halts the animation, and isPlay true
            // restarts it rather than being ignored as already running.
            animationDrawable.stop();
            if (isPlay) {
                animationDrawable.start();
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("AnimatorImageView", e.getMessage());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback resumes on attach only if the view is visible, so a hidden view stays still.
        if (getVisibility() == VISIBLE && attachedLife) {
            playAnimation(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachedLife) {
            playAnimation(false);
        }
    }

    public void setAttachedLife(boolean attachedLife) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(attachedLife, this, 426958404146216L).isSupported) {
            return;
        }
        this.attachedLife = attachedLife;
    }

    public int color = -1;
    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE, whether INVISIBLE or GONE, stops the animation.
        if (visibility == View.VISIBLE) {
            playAnimation(true);
        } else {
            playAnimation(false);
        }
    }

    /**
     * Defaults to false, so attach and detach leave playback alone until setAttachedLife(true) is
     * called.
     */
    boolean attachedLife = false;
}
