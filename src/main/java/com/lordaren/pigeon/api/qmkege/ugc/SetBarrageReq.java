/*
 * Carries one numeric display flag between a HippyMap and a typed request object, reading and
 * writing it under the key "data".
 */
package com.lordaren.pigeon.api.qmkege.ugc;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetBarrageReq extends BaseRequest {
    // 1不显示公屏2显示公屏
    public Long data;

    @Override
    public SetBarrageReq fromMap(HippyMap map) {
        // Builds and returns a fresh object and leaves the receiver's own field unchanged.
        SetBarrageReq success = new SetBarrageReq();
        success.data = map.getLong("data");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("data",data);
        return map;
    }
}
