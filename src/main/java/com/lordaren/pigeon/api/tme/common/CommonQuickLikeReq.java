/*
 * Field-less request: fromMap returns a new instance without reading the map, and toMap returns an
 * empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CommonQuickLikeReq extends BaseRequest {
    @Override
    public CommonQuickLikeReq fromMap(HippyMap map) {
        CommonQuickLikeReq success = new CommonQuickLikeReq();
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
