/*
 * Request holding one volume value as a Long, converted to and from a HippyMap under the key
 * "volume".
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetPlayVolumeReq extends BaseRequest {

    public Long volume;

    @Override
    public SetPlayVolumeReq fromMap(HippyMap evvivoMap) {
        SetPlayVolumeReq t = new SetPlayVolumeReq();
        // The value is copied as read, with no clamping, into the new instance that fromMap
        // returns.
        t.volume = evvivoMap.getLong("volume");
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("volume", this.volume);
        return map;
    }
}
