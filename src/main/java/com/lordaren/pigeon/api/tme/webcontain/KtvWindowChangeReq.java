/*
 * Request with no payload: it has no fields, so fromMap returns a new empty instance without
 * reading the map, and toMap returns an empty map.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class KtvWindowChangeReq extends BaseRequest {
    @Override
    public KtvWindowChangeReq fromMap(HippyMap dataObject) {
        KtvWindowChangeReq realObject = new KtvWindowChangeReq();
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        return dataObject;
    }
}
