/*
 * Carries four Long values, x, y, width and height, for a close cover image request. It moves them
 * to and from a HippyMap, each under its field name.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OneShotCloseCoverImageReq extends BaseRequest {
    public Long x;
    public Long y;
    public Long width;
    public Long height;

    @Override
    public OneShotCloseCoverImageReq fromMap(HippyMap data) {
        // The four values are copied into a new instance one key at a time, and the receiver is
        // left untouched.
        OneShotCloseCoverImageReq req = new OneShotCloseCoverImageReq();
        req.x = data.getLong("x");
        req.y = data.getLong("y");
        req.width = data.getLong("width");
        req.height = data.getLong("height");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // Each value is pushed under the same key fromMap reads, so all four survive a round trip.
        map.pushLong("x", x);
        map.pushLong("y", y);
        map.pushLong("width", width);
        map.pushLong("height", height);
        return map;
    }
}
