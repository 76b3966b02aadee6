// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// IEasterEggView: an interactive easter-egg ad view as the app implements it, and its interaction listener.
package com.tencent.ams.fusion.widget.easteregg;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;

public interface IEasterEggView {
    View getEasterEggView();

    boolean isInterceptTouchEvent(MotionEvent event);

    void pause();

    void resume();

    void setAutoJumpTimeMs(long autoJumpTimeMs);

    void setCloseAdTips(String tips);

    void setEasterEggTips(String tips);

    void setEnableShowBackground(boolean enable);

    void setGuideAnimatorEnable(boolean enable);

    void setJumpTypeList(int[] jumpTypeList);

    void setOnInteractListener(IOnInteractListener listener);

    void setViewsShowOnTop(AnimatorView.ViewShowOnTop[] views);

    void start();

    void startEasterEggAnimation();

    void stop();

    interface IOnInteractListener {
        /** type 1: an item was hit, 0: the background. */
        void onClick(int type, float x, float y);

        void onJump(int type);
    }
}
