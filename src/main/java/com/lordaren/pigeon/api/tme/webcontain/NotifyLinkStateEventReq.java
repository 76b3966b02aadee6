/*
 * Request with no fields: fromMap returns a new empty instance without consulting its map, and
 * toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyLinkStateEventReq extends BaseRequest {
    @Override
    public NotifyLinkStateEventReq fromMap(HippyMap dataObject) {
        NotifyLinkStateEventReq realObject = new NotifyLinkStateEventReq();
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        return dataObject;
    }
}
