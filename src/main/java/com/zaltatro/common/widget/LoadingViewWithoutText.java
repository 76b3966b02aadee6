/*
 * A centered text view whose top compound drawable is a frame animation that runs only while the
 * view is shown. applyLoadingStyle installs one of two animation drawables and a matching text
 * color, depending on whether a skin is active. updateSkin reapplies the style from the
 * SkinManager state and starts the new drawable. Visibility changes and detach stop or start the
 * drawable. Most methods first consult SwordProxy and return early when it reports the call
 * supported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class LoadingViewWithoutText extends TextView implements ISkinViewUpdate {

    public LoadingViewWithoutText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingViewWithoutText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556589107469366L).isSupported) {
            return;
        }
        setGravity(Gravity.CENTER);
    }

    public void startDrawableAnimation() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556593402436663L).isSupported) {
            return;
        }
        // Index 1 of getCompoundDrawables is the top slot. Anything other than an
        // AnimationDrawable there is left alone.
        Drawable drawable = getCompoundDrawables()[1];//top

        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (!animation.isRunning()) {
                animation.start();
            }
        }
    }

    public void stopDrawableAnimation() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556597697404464L).isSupported) {
            return;
        }
        Drawable drawable = getCompoundDrawables()[1];//top

        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.stop();
        }
    }

    public void applyLoadingStyle(boolean isSkin) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isSkin, this, 556601992371761L).isSupported) {
            return;
        }
        // The chosen resource must be an AnimationDrawable, or the cast throws.
        AnimationDrawable loadingDrawable = (AnimationDrawable) getContext().getResources().getDrawable(isSkin ? R.drawable.common_loading_deep : R.drawable.common_loading_anim);

        if (loadingDrawable != null) {
            // setCompoundDrawables does not size drawables itself, so the bounds are set to the
            // minimum size first. Without bounds the drawable would have zero size.
            loadingDrawable.setBounds(0, 0, loadingDrawable.getMinimumWidth(), loadingDrawable.getMinimumHeight());
            setCompoundDrawables(null, loadingDrawable, null, null);
        }
        setTextColor(Color.parseColor(isSkin ? "#9AC1CA" : "#888888"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopDrawableAnimation();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 556606287339058L).isSupported) {
            return;
        }
        // Computed before super. Both the changed view's new visibility and this view's own
        // visibility must be VISIBLE, and only then is every ancestor checked through isShown.
        boolean isShown = visibility == View.VISIBLE && getVisibility() == View.VISIBLE;
        if (isShown) {
            isShown = this.isShown();
        }
        super.onVisibilityChanged(changedView, visibility);
        if (!isShown) {
            stopDrawableAnimation();
        } else {
            startDrawableAnimation();
        }
    }

    @Override
    public void updateSkin() {
        // Skin type 3 selects the deep style. The animation is started again because
        // applyLoadingStyle installs a fresh drawable.
        applyLoadingStyle(SkinManager.getInstance().isSkinType(3));
        startDrawableAnimation();
    }
}
