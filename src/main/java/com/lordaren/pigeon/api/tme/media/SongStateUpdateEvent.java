/*
 * Event carrying one Long, state. fromMap and toMap convert only that key and leave the inherited
 * code and message out in both directions.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SongStateUpdateEvent extends BaseResponse {
    public Long state;

    @Override
    public SongStateUpdateEvent fromMap(HippyMap map) {
        SongStateUpdateEvent model = new SongStateUpdateEvent();
        model.state = map.getLong("state");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("state", this.state);
        return map;
    }
}
