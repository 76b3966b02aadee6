/*
 * Converts a request holding one instanceId between its field and the "instanceId" key of a
 * HippyMap, with one method for each direction.
 */
package com.lordaren.pigeon.api.qmkege.container;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetSizeReq extends BaseRequest{

    public Long instanceId;

    @Override
    public GetSizeReq fromMap(HippyMap params) {
        // fromMap fills a new object and leaves the receiver unchanged, so callers must use the
        // returned instance.
        GetSizeReq data = new GetSizeReq();
        data.instanceId = params.getLong("instanceId");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("instanceId", this.instanceId);
        return data;
    }

}
