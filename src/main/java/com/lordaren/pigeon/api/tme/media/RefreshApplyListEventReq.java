/*
 * Request with no fields of its own. fromMap ignores the given map and returns a new empty
 * instance, and toMap always returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RefreshApplyListEventReq extends BaseRequest {

    @Override
    public RefreshApplyListEventReq fromMap(HippyMap map) {
        RefreshApplyListEventReq model = new RefreshApplyListEventReq();
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
