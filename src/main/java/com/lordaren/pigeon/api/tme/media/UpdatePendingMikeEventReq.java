/*
 * An empty request type: fromMap discards whatever the HippyMap contains and returns a new
 * instance, and toMap returns a map with no entries.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdatePendingMikeEventReq extends BaseRequest {

    @Override
    public UpdatePendingMikeEventReq fromMap(HippyMap from) {
        UpdatePendingMikeEventReq to = new UpdatePendingMikeEventReq();
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        return to;
    }
}
