/*
 * Empty request payload for play progress: fromMap reads nothing from the map and returns a new
 * instance, and toMap returns an empty map.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnPlayProgressReq extends BaseRequest {

    @Override
    public OnPlayProgressReq fromMap(HippyMap evvivoMap) {
        OnPlayProgressReq t = new OnPlayProgressReq();
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
