/*
 * Event payload with a single Long net value, read from and written to the net key of a HippyMap;
 * unlike the response classes here, it reads and writes neither code nor message.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LocalNetStateUpdateTRTCEvent extends BaseResponse {
    public Long net;

    @Override
    public LocalNetStateUpdateTRTCEvent fromMap(HippyMap data) {
        LocalNetStateUpdateTRTCEvent rsp = new LocalNetStateUpdateTRTCEvent();
        rsp.net = data.getLong("net");
        return rsp;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushLong("net", this.net);
        return map;
    }
}
