/*
 * Request with no fields. fromMap returns a new instance without looking at the map, and toMap
 * returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnCloseBtnShowEventReq extends BaseRequest {

    @Override
    public OnCloseBtnShowEventReq fromMap(HippyMap evvivoMap) {
        OnCloseBtnShowEventReq req = new OnCloseBtnShowEventReq();
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        return evvivoMap;
    }
}
