/*
 * Reports a replaced play list through the inherited code and message alone, converted to and from
 * a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnMusicPlayerPlayListReplacedRsp extends BaseResponse {
    /**
     * Fills a new response from just the code and message keys; the class declares no fields of
     * its own.
     */
    @Override
    public OnMusicPlayerPlayListReplacedRsp fromMap(HippyMap evvivoMap) {
        OnMusicPlayerPlayListReplacedRsp object = new OnMusicPlayerPlayListReplacedRsp();
        object.code = (evvivoMap.getLong("code"));
        object.message = (evvivoMap.getString("message"));
        return object;
    }

    /**
     * Writes the same two keys that fromMap reads.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
