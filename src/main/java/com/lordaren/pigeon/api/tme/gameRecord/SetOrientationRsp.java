/*
 * Converts the shared code and message result fields to and from a HippyMap; the orientation
 * response adds no fields of its own.
 */
package com.lordaren.pigeon.api.tme.gameRecord;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SetOrientationRsp extends BaseResponse {
    @Override
    public SetOrientationRsp fromMap(HippyMap evvivoMap) {
        SetOrientationRsp target = new SetOrientationRsp();
        target.code = evvivoMap.getLong("code");
        target.message = evvivoMap.getString("message");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // Keys and typed accessors match those in fromMap, so a map produced here parses back to
        // the same code and message.
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
