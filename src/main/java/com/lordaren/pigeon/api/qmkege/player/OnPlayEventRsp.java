/*
 * Response for the play event, copied both ways between a HippyMap and typed fields; fromMap and
 * toMap use the same seven key names, so a change to one method's keys must be made in the other
 * too.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnPlayEventRsp extends BaseResponse {

    public String ugcId;
    public String kSongMid;
    public String qSongId;
    public Long songType;
    public Long duration;

    @Override
    public OnPlayEventRsp fromMap(HippyMap evvivoMap) {
        OnPlayEventRsp t = new OnPlayEventRsp();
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
