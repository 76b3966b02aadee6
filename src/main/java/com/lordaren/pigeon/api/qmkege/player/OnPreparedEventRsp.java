/*
 * Response for the prepared event, mapping the song identifiers, songType, duration, code and
 * message to and from a HippyMap, with the same key names in both directions.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnPreparedEventRsp extends BaseResponse {

    public String ugcId;
    public String kSongMid;
    public String qSongId;
    public Long songType;
    public Long duration;

    @Override
    public OnPreparedEventRsp fromMap(HippyMap evvivoMap) {
        OnPreparedEventRsp t = new OnPreparedEventRsp();
        t.ugcId = evvivoMap.getString("ugcId");
        t.kSongMid = evvivoMap.getString("kSongMid");
        t.qSongId = evvivoMap.getString("qSongId");
        t.songType = evvivoMap.getLong("songType");
        t.duration = evvivoMap.getLong("duration");
        t.code = evvivoMap.getLong("code");
        t.message = evvivoMap.getString("message");

        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("ugcId", this.ugcId);
        map.pushString("kSongMid", this.kSongMid);
        map.pushString("qSongId", this.qSongId);
        map.pushLong("songType", this.songType);
        map.pushLong("duration", this.duration);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }
}
