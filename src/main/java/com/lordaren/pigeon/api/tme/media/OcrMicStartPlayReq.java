/*
 * Starts playback for a question. It carries the questionId, a playState mode, whether the local
 * user is the singer, and the singer's uid. All four fields map to same-named HippyMap keys in
 * both directions.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

// 开始播放歌曲
public class OcrMicStartPlayReq extends BaseRequest {
    public String questionId;
    // 播放状态，1: 伴奏 2: 原唱
    public Long playState;
    // 是否唱歌的人，false 为听众
    public Boolean isSinger;
    // 唱歌的人的uid，用于获取最新话的歌词
    public Long singerUid;

    @Override
    public OcrMicStartPlayReq fromMap(HippyMap data) {
        OcrMicStartPlayReq instance = new OcrMicStartPlayReq();
        instance.questionId = (String) data.getString("questionId");
        // playState follows the field comment: 1 selects accompaniment and 2 the original vocals.
        // Any other Long passes through without a check.
        instance.playState = (Long) data.getLong("playState");
        instance.isSinger = (Boolean) data.getBoolean("isSinger");
        instance.singerUid = (Long) data.getLong("singerUid");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("questionId", questionId);
        evvivoMap.pushLong("playState", playState);
        evvivoMap.pushBoolean("isSinger", isSinger);
        evvivoMap.pushLong("singerUid", singerUid);
        return evvivoMap;
    }
}
