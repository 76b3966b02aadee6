/*
 * Wraps a single instanceId string for the disappear message and reads it from, or writes it to, a
 * HippyMap under the key instanceId.
 */
package com.lordaren.pigeon.api.joox.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DisappearReq extends BaseRequest {
    public String instanceId;

    @Override
    public DisappearReq fromMap(HippyMap data) {
        // Builds a separate object from the map rather than filling this one.
        DisappearReq req = new DisappearReq();
        req.instanceId = data.getString("instanceId");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("instanceId", instanceId);
        return map;
    }
}
