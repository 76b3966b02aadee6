/*
 * Song descriptor holding the song identifiers, cover, names and songType, converted to and from a
 * HippyMap; it extends PigeonAbsObject rather than BaseRequest or BaseResponse, and its fromMap
 * and toMap touch seven keys with no code or message.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class SongInfo extends PigeonAbsObject {

    public String ugcId;
    public String kSongMid;
    public String qSongId;
    public String coverUrl;
    public String songName;
    public String singerName;
    public Long songType;

    @Override
    public SongInfo fromMap(HippyMap evvivoMap) {
        SongInfo t = new SongInfo();
        t.ugcId = evvivoMap.getString("ugcId");
        t.kSongMid = evvivoMap.getString("kSongMid");
        t.qSongId = evvivoMap.getString("qSongId");
        t.coverUrl = evvivoMap.getString("coverUrl");
        t.songName = evvivoMap.getString("songName");
        t.singerName = evvivoMap.getString("singerName");
        t.songType = evvivoMap.getLong("songType");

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

        return map;
    }
}
