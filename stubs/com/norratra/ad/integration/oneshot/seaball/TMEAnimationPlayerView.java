// Stand-in for the ad SDK's physics animation player view (the easter-egg renderer, not rebuilt):
// an empty view that plays nothing.
package com.norratra.ad.integration.oneshot.seaball;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.animatorplayer.AnimationClickInfo;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayer;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;

/**
 * Keeps the listeners, play info and on-top views it is given; draws no item, so no item is ever
 * hit (no touch is intercepted, no click or play event is reported).
 */
public class TMEAnimationPlayerView extends FrameLayout {

    /** A tap on the animation: the item hit and where. */
    public interface AnimationClickListener {
        void onClick(AnimationClickInfo info);
    }

    private final int mode;
    private AnimationClickListener clickListener;
    private AnimationPlayer.AnimationPlayListener playListener;
    private AnimationPlayInfo playInfo;
    private AnimatorView.ViewShowOnTop[] viewsShowOnTop;

    public TMEAnimationPlayerView(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public void setAnimationClickListener(AnimationClickListener listener) {
        this.clickListener = listener;
    }

    public void setAnimationPlayListener(AnimationPlayer.AnimationPlayListener listener) {
        this.playListener = listener;
    }

    public void setAnimationPlayInfo(AnimationPlayInfo info) {
        this.playInfo = info;
    }

    public void setViewsShowOnTop(AnimatorView.ViewShowOnTop[] views) {
        this.viewsShowOnTop = views;
    }

    /** No item is drawn, so a touch never lands on one. */
    public boolean isInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }
}
