/*
 * Declares the callbacks through which splash-ad code notifies its host of loading results,
 * playback and countdown progress, user actions such as skip and mute, completion, errors and
 * report events. Every method is abstract, so an implementer must supply all of them. The nullable
 * parameters of onAdLoaded and onReport mean a caller may pass no status, view, extra, event or
 * code, and implementations must handle that.
 */
package com.norratra.ad.splash5;

import com.norratra.ad.operation.internal.splash.view.SplashAdView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface SplashAdListener {

    /**
     * 广告数据返回
     */
    public abstract void onAdData(@NotNull JSONObject adData);

    /**
     * 广告加载完成
     */
    public abstract void onAdLoaded(@Nullable Integer status, @Nullable SplashAdView splashAdView, @Nullable String extra);

    /**
     * 窗口焦点变化
     */
    public abstract void onWindowFocusChanged(boolean hasWindowFocus);

    /**
     * 错误
     */
    public abstract void onError(int code, @NotNull String msg);

    /**
     * 开始
     */
    public abstract void onAdStart();

    /**
     * 播放进度
     */
    public abstract void onProgress(int currentTime);

    /**
     * 倒计时
     */
    public abstract void onCountdown(int remainingTime);

    /**
     * 视频开始
     */
    public abstract void onVideoStart();

    /**
     * 上报
     */
    public abstract void onReport(@Nullable String event, @Nullable Integer code);

    /**
     * 结束
     */
    public abstract void onAdFinish();

    /**
     * 跳过
     */
    public abstract void onSkip(int code);

    /**
     * 静音状态变化
     */
    public abstract void onMuteChange(boolean isMuted);
}
