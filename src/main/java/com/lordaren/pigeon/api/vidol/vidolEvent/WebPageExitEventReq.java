/*
 * Moves one numeric id between a HippyMap and a request object, reading it in fromMap and pushing
 * it in toMap under the key "id".
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WebPageExitEventReq extends BaseRequest {
    public Long id;

    @Override
    public WebPageExitEventReq fromMap(HippyMap evvivoMap) {
        WebPageExitEventReq webPageExitEventReq = new WebPageExitEventReq();
        webPageExitEventReq.id = evvivoMap.getLong("id");
        return webPageExitEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("id", this.id);
        return evvivoMap;
    }
}
