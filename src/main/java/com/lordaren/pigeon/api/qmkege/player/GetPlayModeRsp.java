/*
 * Reports the player's mode as a Long next to the inherited code and message, and converts all
 * three to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPlayModeRsp extends BaseResponse {
    public Long mode;

    /**
     * Fills a new response from the mode, code and message keys without changing the receiver.
     */
    @Override
    public GetPlayModeRsp fromMap(HippyMap evvivoMap) {
        GetPlayModeRsp object = new GetPlayModeRsp();
        object.mode = (evvivoMap.getLong("mode"));
        object.code = (evvivoMap.getLong("code"));
        object.message = (evvivoMap.getString("message"));
        return object;
    }

    /**
     * Writes the three fields under the keys fromMap reads.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("mode",mode);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
