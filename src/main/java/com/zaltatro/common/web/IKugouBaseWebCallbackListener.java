/*
 * Lists the page-control calls a listener receives: loading and refreshing, back navigation,
 * title, status bar, full-screen and player-bar changes, sensor reads, and VIP and mini-activity
 * hooks. It extends nothing, and unlike IKugouBaseWebCommonCallback its superCalled(int, String)
 * declares no JSONException.
 */
package com.zaltatro.common.web;

import android.os.Bundle;

import androidx.annotation.IntRange;

public interface IKugouBaseWebCallbackListener {
    void loadUrl(String url);

    boolean webViewGoback();

    void reFresh();

    String getCurrentUrl();

    String getOverseas();

    void isShowPlayerBar(String params);

    void setPlayerBarLocation(@IntRange(from = -2147483648L) int height, boolean isPlaying, @IntRange(from = -2147483648L) int y);

    void changeStatusBarMode(boolean lightMode);

    void changeTitleFontColor(int color);

    void changeTitleBackgroundColor(int color);

    void changeBackIconColor(int color);

    void startFullScreenMode();

    void closeFullScreenMode();

    void setTitleBackgroundColor(int color);

    // 获取陀螺仪数据
    String getGyroscopInfo();

    // 获取加速计数据
    String getAccelerometerInfo();

    boolean needPayVip();

    void startMiniProxyActivity(int code, Bundle bundle);

    String superCalled(int code);

    String superCalled(int code, String param);
}
