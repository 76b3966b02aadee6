/*
 * Reports a completed song with four identifiers (ugcId, kSongMid, qSongId and songType) plus the
 * inherited code and message, and converts them to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnCompleteEventRsp extends BaseResponse {
    public String ugcId;
    public String kSongMid;
    public String qSongId;
    public Long songType;

    /**
     * Reads the four identifiers and the status pair into a new response; songType is the only
     * numeric identifier and is read with getLong.
     */
    @Override
    public OnCompleteEventRsp fromMap(HippyMap evvivoMap) {
        OnCompleteEventRsp object = new OnCompleteEventRsp();
        object.ugcId = (evvivoMap.getString("ugcId"));
        object.kSongMid = (evvivoMap.getString("kSongMid"));
        object.qSongId = (evvivoMap.getString("qSongId"));
        object.songType = (evvivoMap.getLong("songType"));
        object.code = (evvivoMap.getLong("code"));
        object.message = (evvivoMap.getString("message"));
        return object;
    }

    /**
     * Writes the six keys fromMap reads, identifiers first and the status pair last.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("ugcId",ugcId);
        map.pushString("kSongMid",kSongMid);
        map.pushString("qSongId",qSongId);
        map.pushLong("songType",songType);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
