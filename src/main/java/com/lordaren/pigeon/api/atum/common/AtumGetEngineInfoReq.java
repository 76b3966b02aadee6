/*
 * Empty request: fromMap discards its argument and returns a fresh instance, and toMap produces an
 * empty HippyMap, so this call sends no parameters.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AtumGetEngineInfoReq extends BaseRequest {
    @Override
    public AtumGetEngineInfoReq fromMap(HippyMap map) {
        AtumGetEngineInfoReq data = new AtumGetEngineInfoReq();
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }

}
