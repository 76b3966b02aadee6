/*
 * Converts a request holding one schema string to and from a HippyMap, so the value crosses the
 * bridge under the key "schema" in both directions.
 */
package com.lordaren.pigeon.api.vidol.detail;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class InitAvatarSuccessReq extends BaseRequest {
    public String schema;

    /**
     * Builds and returns a fresh instance rather than filling this one, so callers must keep the
     * returned object.
     */
    @Override
    public InitAvatarSuccessReq fromMap(HippyMap evvivoMap) {
        InitAvatarSuccessReq initAvatarSuccessReq = new InitAvatarSuccessReq();
        initAvatarSuccessReq.schema = evvivoMap.getString("schema");
        return initAvatarSuccessReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("schema", this.schema);
        return evvivoMap;
    }
}
