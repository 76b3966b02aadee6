package com.norratra.ad.callback4;

import org.jetbrains.annotations.NotNull;

/**
 * 视频播放事件监听器
 */
public interface VideoEventListener {

    /**
     * 视频加载完成
     */
    void onVideoLoad();

    /**
     * 视频播放错误
     *
     * @param errorCode 错误码
     * @param msg 描述
     */
    void onVideoError(int errorCode, @NotNull String msg);

    /**
     * 视频播放开始
     */
    void onVideoAdStartPlay();

    /**
     * 视频播放结束
     */
    void onVideoAdComplete();

    /**
     * 视频播放暂停
     */
    void onVideoAdPaused();

    /**
     * 视频播放继续
     */
    void onVideoResume();

    /**
     * 视频播放进度变化
     *
     * @param currTime 已播放时间
     * @param total 视频总时长
     * @param playableDuration 已缓存时长
     */
    void onVideoProgress(int currTime,int total, int playableDuration);

    /**
     * 静音/取消静音
     *
     * @param muted 是否静音
     */
    void onMediaVolumeChanged(boolean muted);

    /**
     * 播放时尺寸变化
     */
    void onVideoSize(int w,int h,int r, int b);

    /**
     * 视频播放卡顿
     */
    void onVideoPlayJank();
}
