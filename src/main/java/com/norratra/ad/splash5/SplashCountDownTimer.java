/*
 * Drives the splash countdown on top of CountDownBase. Each tick pushes the remaining time to the
 * owning SplashViewManager's event reporter and, when the config enables it, rewrites the skip
 * label. When the countdown ends, the ad is finished with code 0.
 */
package com.norratra.ad.splash5;

import android.view.View;
import android.widget.TextView;

import com.norratra.ad.player3.CountDownBase;
import rounding.MathUtils2;

/**
 * 开屏倒计时
 */
public final class SplashCountDownTimer extends CountDownBase {

    /**
     * 开屏视图管理
     */
    public final SplashViewManager owner;

    public SplashCountDownTimer(SplashViewManager splashAdView, long millisInFuture) {
        super(millisInFuture);
        this.owner = splashAdView;
    }

    @Override
    public void onTick(long remainingTime) {
        // The long is cast down to int for the reporter.
        owner.eventReporter.updateRemainingTime((int) remainingTime);
        if (owner.config.getShowSkipTime()) {
            View skipView = owner.skipView;
            // The label changes only when the skip view is a TextView. For example, 2600 ms
            // becomes 2.6 seconds before MathUtils2.round.
            if (skipView instanceof TextView) {
                ((TextView) skipView).setText("\u8df3\u8fc7 " + MathUtils2.round(remainingTime / 1000.0F) + "s");
            }
        }
    }

    @Override
    public void onFinish() {
        owner.finishAd(0);
    }
}
