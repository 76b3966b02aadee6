/*
 * Request carrying one Long, tone. fromMap copies it from a HippyMap into a new instance, and
 * toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetToneReq extends BaseRequest {
    public Long tone;

    @Override
    public SetToneReq fromMap(HippyMap map) {
        SetToneReq model = new SetToneReq();
        model.tone = map.getLong("tone");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("tone", this.tone);
        return map;
    }
}
