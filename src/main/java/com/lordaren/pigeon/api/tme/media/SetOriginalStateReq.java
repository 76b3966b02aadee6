/*
 * Request carrying a single Long, state, which fromMap reads into a new instance and toMap writes
 * back under the key "state". Calling fromMap does not modify the object it is called on.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetOriginalStateReq extends BaseRequest {
    public Long state;

    @Override
    public SetOriginalStateReq fromMap(HippyMap map) {
        SetOriginalStateReq model = new SetOriginalStateReq();
        model.state = map.getLong("state");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("state", this.state);
        return map;
    }
}
