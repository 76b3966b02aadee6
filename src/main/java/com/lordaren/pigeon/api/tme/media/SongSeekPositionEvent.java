/*
 * Event carrying one Long, timestamp. fromMap copies it into a new instance and toMap writes it
 * back, and the inherited code and message are left out in both directions.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SongSeekPositionEvent extends BaseResponse {
    public Long timestamp;

    @Override
    public SongSeekPositionEvent fromMap(HippyMap map) {
        SongSeekPositionEvent model = new SongSeekPositionEvent();
        model.timestamp = map.getLong("timestamp");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("timestamp", this.timestamp);
        return map;
    }
}
