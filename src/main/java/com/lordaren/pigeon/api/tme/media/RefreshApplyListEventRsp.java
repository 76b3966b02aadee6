/*
 * Response that converts res, plus the inherited code and message, between a HippyMap and Java
 * fields. fromMap reads into a new instance rather than this one, so callers must keep its return
 * value. toMap writes the same three keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class RefreshApplyListEventRsp extends BaseResponse {
    public Long res;

    @Override
    public RefreshApplyListEventRsp fromMap(HippyMap map) {
        RefreshApplyListEventRsp model = new RefreshApplyListEventRsp();
        model.res = map.getLong("res");
        model.code = map.getLong("code");
        model.message = map.getString("message");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("res", this.res);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
