/*
 * Reports the player's state as a Long next to the inherited code and message, and converts all
 * three to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPlayingStateRsp extends BaseResponse {
    public Long state;

    /**
     * Fills a new response from the state, code and message keys without changing the receiver.
     */
    @Override
    public GetPlayingStateRsp fromMap(HippyMap evvivoMap) {
        GetPlayingStateRsp object = new GetPlayingStateRsp();
        object.state = (evvivoMap.getLong("state"));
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
        map.pushLong("state",state);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
