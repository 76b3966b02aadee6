/*
 * Forwards host lifecycle events to a SplashViewManager. Resume marks it resumed and resumes its
 * content. Pause clears the timer state, drops pending handler work and pauses the content.
 * Destroy finishes the ad with code 2, and focus changes go to the ad listener.
 */
package com.norratra.ad.splash5;

import com.norratra.ad.lifecycle.LifecycleListener;

public final class SplashLifecycleListener implements LifecycleListener {

    public SplashLifecycleListener(SplashViewManager splashAdView) {
        this.splash = splashAdView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        SplashViewManager.setResumed(this.splash, true);
        SplashContent content = this.splash.content;
        // The content is optional, and both resume and pause skip it when it is null.
        if (content != null) {
            content.resume();
        }
    }

    @Override
    public void onPause() {
        // Clearing timerRunning, every pending handler callback and timerStartTime together leaves
        // no scheduled timer work while paused.
        this.splash.timerRunning = false;
        this.splash.handler.removeCallbacksAndMessages(null);
        this.splash.timerStartTime = 0L;
        SplashViewManager.setResumed(this.splash, false);
        SplashContent content = this.splash.content;
        if (content != null) {
            content.pause();
        }
    }

    @Override
    public void onDestroy() {
        this.splash.finishAd(2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.splash.listener.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 管理开屏业务生命周期的类
     */
    public final SplashViewManager splash;
}
