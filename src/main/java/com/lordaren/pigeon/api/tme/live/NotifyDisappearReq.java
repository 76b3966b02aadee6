/*
 * Defines a request with no fields. fromMap ignores its map argument and returns a new instance,
 * and toMap returns an empty HippyMap, so conversion carries no data.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyDisappearReq extends BaseRequest {
    @Override
    public NotifyDisappearReq fromMap(HippyMap evvivoMap) {
        NotifyDisappearReq result = new NotifyDisappearReq();
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        return result;
    }

}
