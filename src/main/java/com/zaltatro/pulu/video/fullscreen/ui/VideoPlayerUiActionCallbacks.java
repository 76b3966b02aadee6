package com.zaltatro.pulu.video.fullscreen.ui;

/**
 * 统一的视频播放器用户操作回调接口
 */
public interface VideoPlayerUiActionCallbacks {

    /** 退出当前页面 */
    void onBackClick();

    /** 是否拦截返回 */
    boolean shouldInterceptBack();

    /** 播放/暂停切换 */
    void onPlayPauseClick();

    /** 手动切换静音 */
    void onMuteChanged(boolean muted);

    /** 横屏锁定状态变化 */
    void onLockChanged(boolean locked);

    /** 弹幕开关 */
    void onDanmakuClick();

    /** 点击更多 */
    void onMoreClick();

    /** 分享 */
    void onShareClick();

    /** 切换横竖屏 */
    void onFullscreenToggle();

    /** 进度条拖动 */
    void onSeekTo(int percent);

    /** 倍速切换 */
    void onSpeedChanged(float speed);

    /** 点击上一个推荐 */
    void onPrevClick();

    /** 点击下一个推荐 */
    void onNextClick();

    /** 收藏/取消收藏 */
    void onCollectChanged(boolean collected);

    /** 重试播放 */
    void onRetryClick();

    /** 再看一次 */
    void onReplayClick();

    /** 音量手动调整 */
    void onVolumeChanged(int volume);

    /** 单击视频区域 */
    void onCoverClick();

    /** 封面首次加载完成 */
    void onLoadingComplete();

    /** 播放器错误面板展示完成 */
    void onErrorShown();

    /** 播放状态变化 */
    void onPlayingChanged(boolean playing);
}
