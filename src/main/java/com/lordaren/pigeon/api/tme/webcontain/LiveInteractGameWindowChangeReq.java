/*
 * Request that carries nothing: fromMap ignores the map and returns a new instance, and toMap
 * returns an empty HippyMap for sending.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LiveInteractGameWindowChangeReq extends BaseRequest {
    @Override
    public LiveInteractGameWindowChangeReq fromMap(HippyMap dataObject) {
        LiveInteractGameWindowChangeReq realObject = new LiveInteractGameWindowChangeReq();
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        return dataObject;
    }
}
