/*
 * Shows an icon tinted with the skin's common widget color and runs it as a frame animation when
 * the drawable is an AnimationDrawable. Setting an image through setImageDrawable or
 * setImageResource re-reads the drawable, stops the old animation and starts the new one while the
 * view is attached. Window attach and detach, and visibility changes, start and stop the
 * animation; starts from attach or visibility also require the animating flag. updateSkin rebuilds
 * the tint, so a skin change recolors the icon.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * <h1>正在播放图标</h1>
 * 带有动画效果
 */
public class PlayIconView extends ImageView implements ISkinViewUpdate {

    /**
     * Built from the current skin color and replaced on each skin update.
     */
    private ColorFilter colorFilter;

    /**
     * Only when true do attach and visibility events restart the animation.
     */
    private boolean animating;
    /**
     * The current drawable when it is an AnimationDrawable, otherwise null.
     */
    private AnimationDrawable animationDrawable;
    /**
     * True between attach and detach; lets updateAnimationDrawable start a newly set animation
     * only while the view is on a window.
     */
    private boolean attached;

    public PlayIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // When the switch table exists and the proxy reports the call as supported, setup is
        // skipped.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555751588834355L).isSupported) {
            return;
        }
        loadColorFilter();
        setColorFilter(colorFilter);
    }

    private void loadColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555747293867058L).isSupported) {
            return;
        }
        int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        SkinManager.getInstance();
        // Tint comes from the skin color lookup, turned into a filter by SkinManager.
        colorFilter = SkinManager.createColorFilter(color);
    }

    private void updateAnimationDrawable() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555755883801652L).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        // Stop the previous animation before losing its reference, so it can't keep running
        // unseen.
        if (attached && animationDrawable != null) {
            animationDrawable.stop();
        }
        // A plain drawable clears the reference, so the lifecycle hooks below ignore it.
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
            if (attached)
                animationDrawable.start();
        } else {
            animationDrawable = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationDrawable != null && animating) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("PlayIconAnimatedImageView", "onAttachedToWindow 开始动画");
            animationDrawable.start();
        }
        // Set after the start attempt, so a later updateAnimationDrawable knows it may start
        // directly.
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animationDrawable != null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("PlayIconAnimatedImageView", "onDetachedFromWindow 结束动画");
            // Stops regardless of the animating flag.
            animationDrawable.stop();
        }
        attached = false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 555773063671344L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restarts only when animating is set; any other visibility stops the
        // animation.
        if (visibility == VISIBLE) {
            if (animationDrawable != null && animating)
                animationDrawable.start();
        } else {
            if (animationDrawable != null)
                animationDrawable.stop();
        }
    }

    @Override
    public void updateSkin() {
        // Same steps as init, without the proxy check.
        loadColorFilter();
        setColorFilter(colorFilter);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawable, this, 555768768703543L).isSupported) {
            return;
        }
        super.setImageDrawable(drawable);
        // Runs after super so getDrawable already returns the new drawable.
        updateAnimationDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateAnimationDrawable();
    }
}
