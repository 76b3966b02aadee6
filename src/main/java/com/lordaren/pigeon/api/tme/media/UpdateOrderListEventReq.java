/*
 * A request without fields: fromMap ignores its argument and returns a new instance, and toMap
 * hands back an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdateOrderListEventReq extends BaseRequest {

    @Override
    public UpdateOrderListEventReq fromMap(HippyMap from) {
        UpdateOrderListEventReq to = new UpdateOrderListEventReq();
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        return to;
    }
}
