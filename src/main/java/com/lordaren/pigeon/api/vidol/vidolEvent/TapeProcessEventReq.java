/*
 * Converts a request with one numeric id to and from a HippyMap, creating a new object in fromMap
 * and a new map in toMap under the key "id".
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TapeProcessEventReq extends BaseRequest {
    public Long id;

    @Override
    public TapeProcessEventReq fromMap(HippyMap evvivoMap) {
        TapeProcessEventReq tapeProcessEventReq = new TapeProcessEventReq();
        tapeProcessEventReq.id = evvivoMap.getLong("id");
        return tapeProcessEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
