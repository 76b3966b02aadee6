/*
 * Converts a request carrying only a numeric id to and from a HippyMap under the key "id",
 * building a new object in fromMap and a new map in toMap.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AsrChangeEventReq extends BaseRequest {
    public Long id;

    @Override
    public AsrChangeEventReq fromMap(HippyMap evvivoMap) {
        AsrChangeEventReq asrChangeEventReq = new AsrChangeEventReq();
        asrChangeEventReq.id = evvivoMap.getLong("id");
        return asrChangeEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
