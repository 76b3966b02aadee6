// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// AnimationPlayer: only its play listener type is named by the app.
package com.tencent.ams.fusion.widget.animatorplayer;

public class AnimationPlayer {
    public interface AnimationPlayListener {
        void onStart();

        void onPause();

        void onStop();

        void onError(AnimationItem item, int code);

        void onComplete();
    }
}
