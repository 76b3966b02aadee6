/*
 * Defines a request with no fields. fromMap discards its HippyMap argument and returns a new
 * instance, and toMap always returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyAppearReq extends BaseRequest {
    @Override
    public NotifyAppearReq fromMap(HippyMap evvivoMap) {
        NotifyAppearReq result = new NotifyAppearReq();
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        return result;
    }

}
