/*
 * Carries a Long type plus module and key strings for a config request. toMap converts them to a
 * HippyMap, and fromMap turns them back into a fresh instance, using identical key names.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetWnsConfigReq extends BaseRequest {
    public Long type;
    public String module;
    public String key;

    @Override
    public GetWnsConfigReq fromMap(HippyMap data) {
        GetWnsConfigReq getWnsConfigReq = new GetWnsConfigReq();
        getWnsConfigReq.type = data.getLong("type");
        getWnsConfigReq.module = data.getString("module");
        getWnsConfigReq.key = data.getString("key");
        return getWnsConfigReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("type", this.type);
        data.pushString("module", this.module);
        data.pushString("key", this.key);
        return data;
    }
}
