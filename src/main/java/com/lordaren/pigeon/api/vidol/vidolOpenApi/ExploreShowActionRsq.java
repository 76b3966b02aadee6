/*
 * Has no fields of its own and only moves the inherited code and message between Java and a Hippy
 * map.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ExploreShowActionRsq extends BaseResponse{
    

    @Override
    public ExploreShowActionRsq fromMap(HippyMap evvivoMap) {
        ExploreShowActionRsq data = new ExploreShowActionRsq();
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
