/*
 * Request with no fields. fromMap returns a new instance without reading the map, and toMap
 * produces an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class KtvInfoChangeReq extends BaseRequest {

    @Override
    public KtvInfoChangeReq fromMap(HippyMap evvivoMap) {
        KtvInfoChangeReq req = new KtvInfoChangeReq();
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        return evvivoMap;
    }
}
