/*
 * Read-only queries an edit screen can make of the player: video size, position, duration, playing
 * flag and current source index.
 */
package com.zaltatro.welvanix.syvenor.delegate;

public interface IVideoEditPlayDelegate {


    /**
     * 获取视频的宽度
     */
    int getVideoWidth();

    /**
     * 获取视频的高度
     */
    int getVideoHeight();

    /**
     * 获取当前播放位置
     */
    int getCurrentPosition();
    /**
     * 获取当前时长
     */
    int getDuration();

    /**
     * 是否在播放
     */
    boolean isPlaying();

    /**
     * 当前播放的素材(视频源)序号
     */
    int getCurrentIndex();
}
