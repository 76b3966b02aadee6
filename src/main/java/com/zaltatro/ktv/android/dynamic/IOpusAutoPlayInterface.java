package com.zaltatro.ktv.android.dynamic;

/**
 * 演唱作品 自动播放的接口
 * KTV模块
 */
public interface IOpusAutoPlayInterface {

    /**
     * 自动播放演唱作品
     */
    void autoPlay();

}
