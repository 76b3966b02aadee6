/*
 * Holds a config result as one string value plus the inherited code and message; fromMap and toMap
 * handle the same three keys, so the result always comes back as a String and any parsing is left
 * to the caller.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetWnsConfigRsp extends BaseResponse {
    public String value;

    @Override
    public GetWnsConfigRsp fromMap(HippyMap data) {
        GetWnsConfigRsp getWnsConfigRsp = new GetWnsConfigRsp();
        getWnsConfigRsp.value = data.getString("value");
        getWnsConfigRsp.code = data.getLong("code");
        getWnsConfigRsp.message = data.getString("message");
        return getWnsConfigRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("value", this.value);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }
}
