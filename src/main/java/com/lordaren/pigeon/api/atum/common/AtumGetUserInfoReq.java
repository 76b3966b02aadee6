/*
 * Empty request: fromMap discards its argument and returns a fresh instance, and toMap produces an
 * empty HippyMap, so the call carries no parameters.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AtumGetUserInfoReq extends BaseRequest {
    @Override
    public AtumGetUserInfoReq fromMap(HippyMap map) {
        AtumGetUserInfoReq data = new AtumGetUserInfoReq();
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }

}
