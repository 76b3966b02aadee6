/*
 * Animation listener that, when an animation finishes, hides a given view and then runs a supplied
 * callback; start is only logged and repeat does nothing.
 */
package com.norratra.ad.storage2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import kotlin.Unit;

import com.norratra.ad.log3.CoreLog;

import kotlin.jvm.functions.Function0;

/**
 * 动画结束时隐藏视图并执行回调
 */
public final class AnimationEndHider implements Animation.AnimationListener {
    public final View view;

    public final Function0<Unit> onEnd;

    public AnimationEndHider(Function0<Unit> onEnd, ViewGroup view) {
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space. Hiding happens before onEnd runs, so the
        // callback sees the view already hidden.
        view.setVisibility(View.INVISIBLE);
        onEnd.invoke();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        CoreLog.d("AnimatorUtils", "onAnimationStart");
    }
}
