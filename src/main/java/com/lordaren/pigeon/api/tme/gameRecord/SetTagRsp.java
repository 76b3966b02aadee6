/*
 * Maps the common code and message fields of a tag-setting result to and from a HippyMap, using
 * identical key names in both directions.
 */
package com.lordaren.pigeon.api.tme.gameRecord;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SetTagRsp extends BaseResponse {
    @Override
    public SetTagRsp fromMap(HippyMap evvivoMap) {
        // A new object is returned, so a call such as new SetTagRsp().fromMap(map) leaves the
        // receiver untouched.
        SetTagRsp target = new SetTagRsp();
        target.code = evvivoMap.getLong("code");
        target.message = evvivoMap.getString("message");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
