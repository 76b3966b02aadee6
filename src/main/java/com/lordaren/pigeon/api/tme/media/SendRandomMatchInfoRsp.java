/*
 * Response converting state, with the inherited code and message, to and from a HippyMap. Its
 * shape matches SendMikeIdRsp, and as there, fromMap returns a fresh instance rather than filling
 * the receiver.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SendRandomMatchInfoRsp extends BaseResponse {
    public Long state;

    @Override
    public SendRandomMatchInfoRsp fromMap(HippyMap map) {
        SendRandomMatchInfoRsp model = new SendRandomMatchInfoRsp();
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
