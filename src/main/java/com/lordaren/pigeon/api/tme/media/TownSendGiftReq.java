/*
 * A request holding one resourceId string: fromMap copies the "resourceId" key into a new
 * instance, and toMap writes that field back under the same key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TownSendGiftReq extends BaseRequest {
    public String resourceId;

    @Override
    public TownSendGiftReq fromMap(HippyMap from) {
        TownSendGiftReq to = new TownSendGiftReq();
        to.resourceId = from.getString("resourceId");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushString("resourceId", resourceId);
        return to;
    }
}
