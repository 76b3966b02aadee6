/*
 * An empty request with no fields: fromMap returns a new instance without reading the map, and
 * toMap returns an empty map.
 */
package com.lordaren.pigeon.api.wesing.thirdPartyGame;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetSafeAreaReq extends BaseRequest {
    public GetSafeAreaReq() {
    }

    @Override
    public GetSafeAreaReq fromMap(HippyMap evvivoMap) {
        GetSafeAreaReq obj = new GetSafeAreaReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
