/*
 * Request that carries no values: fromMap ignores its input and returns a new empty object, and
 * toMap always returns a new, empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.gameFloat;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * getGameFloatDefaultData的request对象
 */
public class GetGameFloatDefaultDataReq extends BaseRequest {

    @Override
    public GetGameFloatDefaultDataReq fromMap(HippyMap evvivoMap) {
        GetGameFloatDefaultDataReq obj = new GetGameFloatDefaultDataReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();

        return evvivoMap;
    }
}
