/*
 * Carries one numeric id between a HippyMap and a request object, using the key "id" in both
 * fromMap and toMap.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AsrResultEventReq extends BaseRequest {
    public Long id;

    @Override
    public AsrResultEventReq fromMap(HippyMap evvivoMap) {
        AsrResultEventReq asrResultEventReq = new AsrResultEventReq();
        asrResultEventReq.id = evvivoMap.getLong("id");
        return asrResultEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
