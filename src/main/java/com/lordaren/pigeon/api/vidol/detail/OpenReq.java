/*
 * Converts a request carrying robotid and the boxed number uNotComplete between a typed object and
 * a HippyMap, using identical keys on both sides.
 */
package com.lordaren.pigeon.api.vidol.detail;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenReq extends BaseRequest {
    public String robotid;
    public Long uNotComplete;

    @Override
    public OpenReq fromMap(HippyMap evvivoMap) {
        OpenReq openReq = new OpenReq();
        openReq.robotid = evvivoMap.getString("robotid");
        openReq.uNotComplete = evvivoMap.getLong("uNotComplete");
        return openReq;
    }

    /**
     * Writes both keys, so robotid "r1" with uNotComplete 1 gives a map holding "robotid" = "r1"
     * and "uNotComplete" = 1.
     */
    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("robotid", this.robotid);
        evvivoMap.pushLong("uNotComplete", this.uNotComplete);
        return evvivoMap;
    }
}
