/*
 * Maps a request with a numeric actId and a content string to and from a HippyMap. fromMap builds
 * a new instance, and toMap writes both fields under keys matching their names.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShowSystemMsgReq extends BaseRequest {

    /**
     * A boxed Long, so it is null on a default-constructed instance until fromMap or a caller
     * assigns it.
     */
    public Long actId;
    public String content;

    @Override
    public ShowSystemMsgReq fromMap(HippyMap evvivoMap) {
        ShowSystemMsgReq req = new ShowSystemMsgReq();
        req.actId = evvivoMap.getLong("actId");
        req.content = evvivoMap.getString("content");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("actId", this.actId);
        evvivoMap.pushString("content", this.content);
        return evvivoMap;
    }
}
