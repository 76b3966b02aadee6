/*
 * Request to play one song, carrying the same song fields as SongInfo plus fromPage; fromMap
 * builds a new instance from a HippyMap, and toMap writes the fields back under identical keys.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PlayMusicReq extends BaseRequest {

    public String ugcId;
    public String kSongMid;
    public String qSongId;
    public Long songType;
    public String coverUrl;
    public String songName;
    public String singerName;
    public String fromPage;

    @Override
    public PlayMusicReq fromMap(HippyMap evvivoMap) {
        PlayMusicReq t = new PlayMusicReq();
        t.ugcId = evvivoMap.getString("ugcId");
        t.kSongMid = evvivoMap.getString("kSongMid");
        t.qSongId = evvivoMap.getString("qSongId");
        t.coverUrl = evvivoMap.getString("coverUrl");
        t.songName = evvivoMap.getString("songName");
        t.singerName = evvivoMap.getString("singerName");
        t.songType = evvivoMap.getLong("songType");
        t.fromPage = evvivoMap.getString("fromPage");
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("ugcId", this.ugcId);
        map.pushString("kSongMid", this.kSongMid);
        map.pushString("qSongId", this.qSongId);
        map.pushString("coverUrl", this.coverUrl);
        map.pushString("songName", this.songName);
        map.pushString("singerName", this.singerName);
        map.pushLong("songType", this.songType);
        map.pushString("fromPage", this.fromPage);
        return map;
    }
}
