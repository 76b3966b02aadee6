/*
 * Request carrying one Long, level. fromMap copies it from a HippyMap into a new instance, and
 * toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetBpsReq extends BaseRequest {
    public Long level;

    @Override
    public SetBpsReq fromMap(HippyMap map) {
        SetBpsReq model = new SetBpsReq();
        model.level = map.getLong("level");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("level", this.level);
        return map;
    }
}
