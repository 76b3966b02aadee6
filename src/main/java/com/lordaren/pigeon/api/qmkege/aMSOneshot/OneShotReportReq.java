/*
 * Carries one Long type for a report request and converts it to and from a HippyMap under the key
 * type.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OneShotReportReq extends BaseRequest {
    public Long type;

    @Override
    public OneShotReportReq fromMap(HippyMap data) {
        // fromMap builds a new object from the map instead of filling the receiver.
        OneShotReportReq req = new OneShotReportReq();
        req.type = data.getLong("type");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("type", type);
        return map;
    }
}
