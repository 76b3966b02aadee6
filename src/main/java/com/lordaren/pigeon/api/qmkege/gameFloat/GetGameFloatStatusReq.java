/*
 * Request that carries no values: fromMap ignores its map and returns a new empty object, and
 * toMap always returns a new, empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.gameFloat;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * getGameFloatStatus的request对象
 */
public class GetGameFloatStatusReq extends BaseRequest {

    @Override
    public GetGameFloatStatusReq fromMap(HippyMap evvivoMap) {
        GetGameFloatStatusReq obj = new GetGameFloatStatusReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();

        return evvivoMap;
    }
}
