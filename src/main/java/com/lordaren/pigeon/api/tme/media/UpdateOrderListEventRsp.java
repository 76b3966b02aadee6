/*
 * A response holding a numeric res alongside the inherited code and message: fromMap reads the
 * "res", "code" and "message" keys into a new instance, and toMap writes them back under the same
 * names.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class UpdateOrderListEventRsp extends BaseResponse {
    public Long res;

    @Override
    public UpdateOrderListEventRsp fromMap(HippyMap from) {
        UpdateOrderListEventRsp to = new UpdateOrderListEventRsp();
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
