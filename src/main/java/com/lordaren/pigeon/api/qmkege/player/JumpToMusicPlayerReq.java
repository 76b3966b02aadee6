/*
 * Describes the song to open in the music player. The song is identified by ugcId, kSongMid,
 * qSongId and songType, and the request also carries the source page and display details: cover,
 * song name and singer name. fromMap and toMap move these eight fields to and from a HippyMap
 * under keys equal to the field names.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToMusicPlayerReq extends BaseRequest {
    public String ugcId;
    public String kSongMid;
    public String qSongId;
    public Long songType;
    public String fromPage;
    public String coverUrl;
    public String songName;
    public String singerName;

    /**
     * Builds a new request; songType is the only numeric field and is read with getLong, while the
     * other seven keys are read as strings.
     */
    @Override
    public JumpToMusicPlayerReq fromMap(HippyMap evvivoMap) {
        JumpToMusicPlayerReq object = new JumpToMusicPlayerReq();
        object.ugcId = evvivoMap.getString("ugcId");
        object.kSongMid = evvivoMap.getString("kSongMid");
        object.qSongId = evvivoMap.getString("qSongId");
        object.songType = evvivoMap.getLong("songType");
        object.fromPage = evvivoMap.getString("fromPage");
        object.coverUrl = evvivoMap.getString("coverUrl");
        object.songName = evvivoMap.getString("songName");
        object.singerName = evvivoMap.getString("singerName");
        return object;
    }

    /**
     * Pushes the eight fields in the same order and under the same keys that fromMap reads.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("ugcId",ugcId);
        map.pushString("kSongMid",kSongMid);
        map.pushString("qSongId",qSongId);
        map.pushLong("songType",songType);
        map.pushString("fromPage",fromPage);
        map.pushString("coverUrl",coverUrl);
        map.pushString("songName",songName);
        map.pushString("singerName",singerName);
        return map;
    }
}
