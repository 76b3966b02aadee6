/*
 * Wraps one Long event for a banner event request and reads it from, or writes it to, a HippyMap
 * under the key event.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OneshotBannerEventReq extends BaseRequest {
    public Long event;

    @Override
    public OneshotBannerEventReq fromMap(HippyMap data) {
        // The method returns a fresh instance and leaves the receiver's event as it was.
        OneshotBannerEventReq req = new OneshotBannerEventReq();
        req.event = data.getLong("event");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("event", event);
        return map;
    }
}
