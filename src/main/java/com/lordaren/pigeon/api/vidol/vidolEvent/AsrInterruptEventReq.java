/*
 * Moves a single numeric id between a HippyMap and a request object; fromMap returns a new object
 * and toMap a new map, each using the key "id".
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AsrInterruptEventReq extends BaseRequest {
    public Long id;

    @Override
    public AsrInterruptEventReq fromMap(HippyMap evvivoMap) {
        AsrInterruptEventReq asrInterruptEventReq = new AsrInterruptEventReq();
        asrInterruptEventReq.id = evvivoMap.getLong("id");
        return asrInterruptEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
