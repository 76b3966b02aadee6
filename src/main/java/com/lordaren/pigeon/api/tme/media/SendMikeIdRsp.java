/*
 * Response converting state, together with the inherited code and message, between a HippyMap and
 * Java. fromMap leaves this object untouched and returns a new one, so callers must use the result
 * rather than the receiver.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SendMikeIdRsp extends BaseResponse {
    public Long state;

    @Override
    public SendMikeIdRsp fromMap(HippyMap map) {
        SendMikeIdRsp model = new SendMikeIdRsp();
        model.state = map.getLong("state");
        model.code = map.getLong("code");
        model.message = map.getString("message");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("state", this.state);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
