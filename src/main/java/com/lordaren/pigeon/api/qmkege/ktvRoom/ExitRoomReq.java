/*
 * Maps an exit request to and from a HippyMap. It holds an error code and a reason text. fromMap
 * creates a new instance from the map.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ExitRoomReq extends BaseRequest {

    /**
     * Boxed Long, so it stays null on a default-constructed instance until fromMap or a caller
     * assigns it.
     */
    public Long errCode;
    public String reason;

    @Override
    public ExitRoomReq fromMap(HippyMap evvivoMap) {
        ExitRoomReq req = new ExitRoomReq();
        req.errCode = evvivoMap.getLong("errCode");
        req.reason = evvivoMap.getString("reason");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("errCode", this.errCode);
        evvivoMap.pushString("reason", this.reason);
        return evvivoMap;
    }
}
