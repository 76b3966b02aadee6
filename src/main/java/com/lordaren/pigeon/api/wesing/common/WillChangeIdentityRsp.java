/*
 * Converts a status-only response between a HippyMap and an object. Only the code and message
 * fields travel, both inherited from BaseResponse, each under a key named like the field.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/** @noinspection ALL*/
public class WillChangeIdentityRsp extends BaseResponse {
    @Override
    public WillChangeIdentityRsp fromMap(HippyMap map) {
        WillChangeIdentityRsp tmp = new WillChangeIdentityRsp();

        tmp.code = map.getLong("code");

        tmp.message = map.getString("message");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushLong("code", this.code);

        out.pushString("message", this.message);

        return out;
    }
}
