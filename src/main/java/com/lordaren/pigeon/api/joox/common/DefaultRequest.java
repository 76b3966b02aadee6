/*
 * Converts a request holding one string, test, to and from a HippyMap, with fromMap and toMap
 * using the same key so the value survives a round trip.
 */
package com.lordaren.pigeon.api.joox.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DefaultRequest extends BaseRequest {
    public String test;

    @Override
    public DefaultRequest fromMap(HippyMap data) {
        // A new instance is filled from the map, and the object fromMap is called on is left
        // unchanged.
        DefaultRequest req = new DefaultRequest();
        req.test = data.getString("test");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("test", test);
        return map;
    }
}
