/*
 * Request carrying one Long, isSinger, which fromMap reads into a new instance and toMap writes
 * back under the same key. Although it is named like a flag, it is a Long, not a Boolean.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ScreenShowReq extends BaseRequest {
    public Long isSinger;

    @Override
    public ScreenShowReq fromMap(HippyMap map) {
        ScreenShowReq model = new ScreenShowReq();
        model.isSinger = map.getLong("isSinger");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("isSinger", this.isSinger);
        return map;
    }
}
