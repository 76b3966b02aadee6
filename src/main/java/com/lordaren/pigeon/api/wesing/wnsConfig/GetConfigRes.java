/*
 * Converts a config lookup result, the config string plus the inherited code and message, between
 * a Hippy map and a typed object, with each field stored under its own name.
 */
package com.lordaren.pigeon.api.wesing.wnsConfig;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetConfigRes extends BaseResponse {
    // wns配置信息
    public String config;

    @Override
    public GetConfigRes fromMap(HippyMap data) {
        GetConfigRes tObj = new GetConfigRes();
        tObj.config = data.getString("config");
        // The code is read with getLong and written with pushLong in toMap, so both directions
        // agree on a long value.
        tObj.code = data.getLong("code");
        tObj.message = data.getString("message");
        return tObj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushString("config", this.config);
        result.pushLong("code", this.code);
        result.pushString("message", this.message);
        return result;
    }
}
