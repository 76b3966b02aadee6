/*
 * Converts a request that holds just a numeric id to and from a HippyMap, reading and writing the
 * single key "id".
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AsrVolumEventReq extends BaseRequest {
    public Long id;

    @Override
    public AsrVolumEventReq fromMap(HippyMap evvivoMap) {
        AsrVolumEventReq asrVolumEventReq = new AsrVolumEventReq();
        asrVolumEventReq.id = evvivoMap.getLong("id");
        return asrVolumEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
