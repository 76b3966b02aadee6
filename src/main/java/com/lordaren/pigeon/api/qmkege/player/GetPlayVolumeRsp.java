/*
 * Reports the playback volume as a Long next to the inherited code and message, and converts all
 * three to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPlayVolumeRsp extends BaseResponse {
    public Long volume;

    /**
     * Fills a new response from the volume, code and message keys without changing the receiver.
     */
    @Override
    public GetPlayVolumeRsp fromMap(HippyMap evvivoMap) {
        GetPlayVolumeRsp object = new GetPlayVolumeRsp();
        object.volume = (evvivoMap.getLong("volume"));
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
        map.pushLong("volume", volume);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
