/*
 * Holds the instanceId string for the will-appear message and converts it to and from a HippyMap
 * under that same key.
 */
package com.lordaren.pigeon.api.joox.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WillAppearReq extends BaseRequest {
    public String instanceId;

    @Override
    public WillAppearReq fromMap(HippyMap data) {
        // The result is a new instance, and the object fromMap is called on does not change.
        WillAppearReq req = new WillAppearReq();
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
