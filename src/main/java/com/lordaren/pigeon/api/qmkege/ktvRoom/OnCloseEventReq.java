/*
 * Message type with no fields of its own. fromMap returns a new instance without reading the map,
 * and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnCloseEventReq extends BaseResponse {

    @Override
    public OnCloseEventReq fromMap(HippyMap evvivoMap) {
        OnCloseEventReq rsp = new OnCloseEventReq();
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        return evvivoMap;
    }
}
