/*
 * Carries a score for one lyric line as a request. Its index and score Longs map to same-named
 * HippyMap keys in both fromMap and toMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * OCR房间-Native调用合唱
 */
public class OcrChorusScoreReportReq extends BaseRequest {
    // yrc句数
    public Long index;
    // 分数
    public Long score;

    @Override
    public OcrChorusScoreReportReq fromMap(HippyMap data) {
        // Each call returns a fresh object, and the values read from data never touch the
        // receiver's own fields.
        OcrChorusScoreReportReq instance = new OcrChorusScoreReportReq();
        instance.index = (Long) data.getLong("index");
        instance.score = (Long) data.getLong("score");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("index", index);
        evvivoMap.pushLong("score", score);
        return evvivoMap;
    }

}
