/*
 * Empty request payload for the prepared event: fromMap reads no keys and returns a new instance,
 * and toMap yields an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnPreparedEventReq extends BaseRequest {

    @Override
    public OnPreparedEventReq fromMap(HippyMap evvivoMap) {
        OnPreparedEventReq t = new OnPreparedEventReq();
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
