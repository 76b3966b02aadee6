/*
 * Defines a response with a Long offset plus the inherited code and message. fromMap copies the
 * keys offset, code and message from a HippyMap into a new instance, and toMap writes those same
 * keys back out.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyContentOffsetYRsp extends BaseResponse {
    /**
     * This is a boxed Long, so it is null on a constructed object until fromMap or a caller
     * assigns it.
     */
    public Long offset;

    @Override
    public NotifyContentOffsetYRsp fromMap(HippyMap evvivoMap) {
        NotifyContentOffsetYRsp result = new NotifyContentOffsetYRsp();
        result.offset = evvivoMap.getLong("offset");
        result.code = evvivoMap.getLong("code");
        result.message = evvivoMap.getString("message");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushLong("offset", offset);
        result.pushLong("code", code);
        result.pushString("message", message);
        return result;
    }

}
