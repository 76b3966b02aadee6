/*
 * Carries a single numeric id between a HippyMap and a request object, with fromMap and toMap both
 * using the key "id".
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TapeFinishEventReq extends BaseRequest {
    public Long id;

    @Override
    public TapeFinishEventReq fromMap(HippyMap evvivoMap) {
        TapeFinishEventReq tapeFinishEventReq = new TapeFinishEventReq();
        tapeFinishEventReq.id = evvivoMap.getLong("id");
        return tapeFinishEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
