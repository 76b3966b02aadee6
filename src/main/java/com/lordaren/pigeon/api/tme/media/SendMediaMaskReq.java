/*
 * Request carrying a single Long named type. fromMap copies it from the map into a new instance,
 * and toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SendMediaMaskReq extends BaseRequest {
    public Long type;

    @Override
    public SendMediaMaskReq fromMap(HippyMap map) {
        SendMediaMaskReq model = new SendMediaMaskReq();
        model.type = map.getLong("type");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("type", this.type);
        return map;
    }
}
