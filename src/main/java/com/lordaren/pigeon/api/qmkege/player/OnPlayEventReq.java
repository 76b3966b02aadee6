/*
 * Empty request payload for the play event: fromMap returns a fresh instance without reading any
 * key, and toMap produces an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnPlayEventReq extends BaseRequest {

    @Override
    public OnPlayEventReq fromMap(HippyMap evvivoMap) {
        OnPlayEventReq t = new OnPlayEventReq();
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
