/*
 * Request holding one mode value, stored as a Long and mapped to and from the key "mode" of a
 * HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetPlayModeReq extends BaseRequest {

    public Long mode;

    @Override
    public SetPlayModeReq fromMap(HippyMap evvivoMap) {
        SetPlayModeReq t = new SetPlayModeReq();
        // fromMap returns a new instance and leaves the receiver's mode as it was.
        t.mode = evvivoMap.getLong("mode");
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("mode", this.mode);
        return map;
    }
}
