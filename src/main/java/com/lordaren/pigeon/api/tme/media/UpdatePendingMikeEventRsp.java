/*
 * Pairs a numeric res with the code and message inherited from BaseResponse; both methods move
 * these three values between a HippyMap and a new typed object under their own names.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class UpdatePendingMikeEventRsp extends BaseResponse {
    public Long res;

    @Override
    public UpdatePendingMikeEventRsp fromMap(HippyMap from) {
        UpdatePendingMikeEventRsp to = new UpdatePendingMikeEventRsp();
        to.res = from.getLong("res");
        to.code = from.getLong("code");
        to.message = from.getString("message");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushLong("res", res);
        to.pushLong("code", code);
        to.pushString("message", message);
        return to;
    }
}
