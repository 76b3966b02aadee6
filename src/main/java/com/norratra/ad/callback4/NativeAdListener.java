/*
 * Adds native-ad click, URL loading and download progress callbacks to the general ad event
 * callbacks, so one implementation receives both sets.
 */
package com.norratra.ad.callback4;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public interface NativeAdListener extends AdEventListener {
    /**
     * 广告被点击
     *
     * @param x 点击坐标
     * @param y 点击坐标
     */
    void onADClick(int x, int y);

    /**
     * 下载进度回调
     *
     * @param percent 百分比
     */
    void onDownloadActive(int percent);

    void onDownloadFailed();

    void onLoadUrl(@NotNull String s);

    void onDownloadPaused();

    void onClickShowRewardAd();

    void onDownloadFinished();

    void onClickAd(@NotNull Bundle bundle);

    /**
     * The callback is a Kotlin Function0 returning Unit, so a Java caller building one must return
     * Unit.INSTANCE.
     */
    void onPreAdClick(int ua, @NotNull Function0<Unit> callback);
}
