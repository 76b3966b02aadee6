// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// EventListener: what a playable ad tells the app (clicks, dialogs, reward, countdown, failure, page and orientation).
package com.tencent.ams.playable;

public interface EventListener {
    void onAdClick(@ClickType int clickType, String clickExtraInfo);

    void onAdCloseClick(boolean closeNow);

    void onAdDialogClick(int dialogType, int clickType);

    void onAdDialogClose(int dialogType);

    void onAdDialogShow(int dialogType);

    void onAdRewardEarned();

    void onAdShowSuccess();

    void onAdTagClick();

    void onCountdown(long millisTotalTime, long millisUntilFinished);

    void onCountdownFinish();

    void onFailed(boolean needClose, int cause);

    void onOrientationChanged(int orientationType);

    void onPageSwitch(int pageType);
}
