/*
 * Request carrying one Boolean, isMute. fromMap reads it with getBoolean into a new instance, and
 * toMap writes it back with pushBoolean under the same key, building a fresh map on each call.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetMuteSongReq extends BaseRequest {
    public Boolean isMute;

    @Override
    public SetMuteSongReq fromMap(HippyMap map) {
        SetMuteSongReq model = new SetMuteSongReq();
        model.isMute = map.getBoolean("isMute");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("isMute", this.isMute);
        return map;
    }
}
