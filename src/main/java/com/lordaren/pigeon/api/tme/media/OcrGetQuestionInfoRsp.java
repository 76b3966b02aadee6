/*
 * Carries timing data for a question: the accompaniment seek position and the first and last lyric
 * timestamps. It also carries the inherited code and message. fromMap and toMap use matching keys,
 * so all five values round-trip unchanged.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

// 获取答题的一些信息，包括伴奏的 seek 位置和歌词起止时间
public class OcrGetQuestionInfoRsp extends BaseResponse {
    // 伴奏的 seek 位置
    public Long iAccSeekTs;
    // 第一个歌词时间戳
    public Long firstSentenceStartTime;
    // 最后一个歌词时间戳
    public Long lastLineEndTime;

    @Override
    public OcrGetQuestionInfoRsp fromMap(HippyMap data) {
        // The three timing values are read independently, and nothing here requires
        // firstSentenceStartTime to come before lastLineEndTime. Callers that need that order must
        // check it themselves.
        OcrGetQuestionInfoRsp instance = new OcrGetQuestionInfoRsp();
        instance.iAccSeekTs = (Long) data.getLong("iAccSeekTs");
        instance.firstSentenceStartTime = (Long) data.getLong("firstSentenceStartTime");
        instance.lastLineEndTime = (Long) data.getLong("lastLineEndTime");
        instance.code = (Long) data.getLong("code");
        instance.message = (String) data.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("iAccSeekTs", iAccSeekTs);
        evvivoMap.pushLong("firstSentenceStartTime", firstSentenceStartTime);
        evvivoMap.pushLong("lastLineEndTime", lastLineEndTime);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }

}
