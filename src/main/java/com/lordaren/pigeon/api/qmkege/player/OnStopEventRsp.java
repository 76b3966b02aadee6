/*
 * Response for the stop event, holding the song identifiers and songType plus the inherited code
 * and message, copied between a HippyMap and fields under matching keys.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnStopEventRsp extends BaseResponse {

    public String ugcId;
    public String kSongMid;
    public String qSongId;
    public Long songType;

    @Override
    public OnStopEventRsp fromMap(HippyMap evvivoMap) {
        OnStopEventRsp t = new OnStopEventRsp();
        t.ugcId = evvivoMap.getString("ugcId");
        t.kSongMid = evvivoMap.getString("kSongMid");
        t.qSongId = evvivoMap.getString("qSongId");
        t.songType = evvivoMap.getLong("songType");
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
        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }
}
