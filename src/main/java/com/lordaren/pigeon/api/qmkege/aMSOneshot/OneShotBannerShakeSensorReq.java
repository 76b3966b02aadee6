/*
 * Wraps a single Long state for the banner shake sensor request and converts it to and from a
 * HippyMap under the key state.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OneShotBannerShakeSensorReq extends BaseRequest {
    /**
     * The field is a boxed Long, so it can hold null as well as a number.
     */
    public Long state;

    @Override
    public OneShotBannerShakeSensorReq fromMap(HippyMap data) {
        OneShotBannerShakeSensorReq req = new OneShotBannerShakeSensorReq();
        req.state = data.getLong("state");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("state", state);
        return map;
    }
}
