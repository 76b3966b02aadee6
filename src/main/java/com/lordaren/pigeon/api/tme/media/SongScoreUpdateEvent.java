/*
 * Event converting score, index and sentencesCount, all Longs, between a HippyMap and Java.
 * Although it extends BaseResponse, neither method reads or writes the inherited code and message,
 * so only these three keys pass through the map.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SongScoreUpdateEvent extends BaseResponse {
    public Long score;
    public Long index;
    public Long sentencesCount;

    @Override
    public SongScoreUpdateEvent fromMap(HippyMap map) {
        SongScoreUpdateEvent model = new SongScoreUpdateEvent();
        model.score = map.getLong("score");
        model.index = map.getLong("index");
        model.sentencesCount = map.getLong("sentencesCount");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("score", this.score);
        map.pushLong("index", this.index);
        map.pushLong("sentencesCount", this.sentencesCount);
        return map;
    }
}
