/*
 * An event carrying one tone value, read from and written to the "tone" key; although it extends
 * BaseResponse, neither method touches the inherited code or message.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ToneStateUpdateEvent extends BaseResponse {
    public Long tone;

    @Override
    public ToneStateUpdateEvent fromMap(HippyMap from) {
        ToneStateUpdateEvent to = new ToneStateUpdateEvent();
        to.tone = from.getLong("tone");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushLong("tone", tone);
        return to;
    }
}
