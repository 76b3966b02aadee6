/*
 * Maps a request with two flags, available and on, to and from a HippyMap under keys that match
 * the field names. fromMap returns a new instance.
 */
package com.lordaren.pigeon.api.qmkege.ktvRightsCenter;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnSoundQualityChangedReq extends BaseRequest {

    /**
     * Both flags are boxed Booleans, so a default-constructed instance holds null for each until
     * fromMap or a caller sets them.
     */
    public Boolean available;
    public Boolean on;

    @Override
    public OnSoundQualityChangedReq fromMap(HippyMap evvivoMap) {
        OnSoundQualityChangedReq req = new OnSoundQualityChangedReq();
        req.available = evvivoMap.getBoolean("available");
        req.on = evvivoMap.getBoolean("on");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushBoolean("available", this.available);
        evvivoMap.pushBoolean("on", this.on);
        return evvivoMap;
    }
}
