/*
 * Event built on BaseResponse that converts only its state value. fromMap and toMap do not touch
 * the inherited code and message, so those fields are not carried through a map here.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ScreenStateUpdateEvent extends BaseResponse {
    public Long state;

    @Override
    public ScreenStateUpdateEvent fromMap(HippyMap map) {
        ScreenStateUpdateEvent model = new ScreenStateUpdateEvent();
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
