/*
 * Response carrying play progress along with the song's identifiers, read from and written to a
 * HippyMap under matching keys; it holds the same fields as the play event response plus progress.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnPlayProgressRsp extends BaseResponse {

    public String ugcId;
    public String kSongMid;
    public String qSongId;
    public Long songType;
    public Long progress;
    public Long duration;

    @Override
    public OnPlayProgressRsp fromMap(HippyMap evvivoMap) {
        OnPlayProgressRsp t = new OnPlayProgressRsp();
        t.ugcId = evvivoMap.getString("ugcId");
        t.kSongMid = evvivoMap.getString("kSongMid");
        t.qSongId = evvivoMap.getString("qSongId");
        t.songType = evvivoMap.getLong("songType");
        t.progress = evvivoMap.getLong("progress");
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
        map.pushLong("progress", this.progress);
        map.pushLong("duration", this.duration);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }
}
