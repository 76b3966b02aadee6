/*
 * An empty request with no fields: fromMap ignores the map and returns a new instance, and toMap
 * returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.musichall;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnJumpToMusichallReq extends BaseRequest {

    public OnJumpToMusichallReq() {
    }

    @Override
    public OnJumpToMusichallReq fromMap(HippyMap map) {
        OnJumpToMusichallReq obj;
        obj = new OnJumpToMusichallReq();
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
