package com.zaltatro.pulu.video.bean;

import model2.TypedEntry;

/**
 * {@link IVideo} 的可选扩展，用来更新 APM 使用的播放源快照。
 */
public interface MutableVideoPlaySource {

    /**
     * 返回当前 APM 播放源快照。
     */
    TypedEntry getApmPlaySource();

    /**
     * 更新 APM 播放源快照。
     */
    void updateApmPlaySource(TypedEntry apmPlaySource);

    /**
     * 暂存一个播放源快照。
     */
    void stageApmPlaySource(TypedEntry apmPlaySource);

    /**
     * 取出并清空暂存的播放源快照。
     */
    TypedEntry takeStagedApmPlaySource(String endingUrl);

    /**
     * 清空暂存的播放源快照。
     */
    void clearStagedApmPlaySource();
}
