/*
 * A request with no fields: fromMap ignores its input and returns a new empty instance, and toMap
 * returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.joox.unary;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetSkinInfoReq extends BaseRequest {

    @Override
    public GetSkinInfoReq fromMap(HippyMap data) {
        GetSkinInfoReq req = new GetSkinInfoReq();
        return req;
    }

    @Override
    public HippyMap toMap() {
        // An empty map is returned rather than null.
        HippyMap map = new HippyMap();
        return map;
    }
}
