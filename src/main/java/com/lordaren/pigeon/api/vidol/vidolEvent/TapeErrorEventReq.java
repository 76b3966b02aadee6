/*
 * Converts a request containing only a numeric id to and from a HippyMap, using the key "id" for
 * both reading and writing.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TapeErrorEventReq extends BaseRequest {
    public Long id;

    @Override
    public TapeErrorEventReq fromMap(HippyMap evvivoMap) {
        TapeErrorEventReq tapeErrorEventReq = new TapeErrorEventReq();
        tapeErrorEventReq.id = evvivoMap.getLong("id");
        return tapeErrorEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
