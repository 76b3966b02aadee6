/*
 * Request to play a song's original recording, holding song, album and file identifiers plus
 * display names. fromMap reads ten keys from a HippyMap into a new instance, nine as strings and
 * needOpen as a Long. toMap pushes the same ten keys with the same types, so a map produced by
 * toMap can be read back by fromMap.
 */
package com.lordaren.pigeon.api.qmkege.originMusic;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 播放原唱
 */
public class PlayOriginMusicReq extends BaseRequest {

    // K歌歌曲mid
    public String kSongMid;

    // 歌曲id
    public String qSongId;

    // 所属专辑mid
    public String albumMid;

    // 专辑版本
    public String albumVersion;

    // 歌名
    public String songName;

    // 歌手名
    public String singerName;

    // 文件hash
    public String strSongFileHash;

    // 文件mid
    public String strSongFileMid;

    // 是否需要打开播放页
    public Long needOpen;

    // 来源页面
    public String fromPage;

    @Override
    public PlayOriginMusicReq fromMap(HippyMap evvivoMap) {
        PlayOriginMusicReq obj = new PlayOriginMusicReq();
        obj.kSongMid = evvivoMap.getString("kSongMid");
        obj.qSongId = evvivoMap.getString("qSongId");
        obj.albumMid = evvivoMap.getString("albumMid");
        obj.albumVersion = evvivoMap.getString("albumVersion");
        obj.songName = evvivoMap.getString("songName");
        obj.singerName = evvivoMap.getString("singerName");
        obj.strSongFileHash = evvivoMap.getString("strSongFileHash");
        obj.strSongFileMid = evvivoMap.getString("strSongFileMid");
        // needOpen is the only numeric field here; it is read with getLong and written with
        // pushLong, so both methods must change together if its type changes.
        obj.needOpen = evvivoMap.getLong("needOpen");
        obj.fromPage = evvivoMap.getString("fromPage");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // Each key must match the string used in fromMap exactly, since fromMap looks values up by
        // name.
        map.pushString("kSongMid", kSongMid);
        map.pushString("qSongId", qSongId);
        map.pushString("albumMid", albumMid);
        map.pushString("albumVersion", albumVersion);
        map.pushString("songName", songName);
        map.pushString("singerName", singerName);
        map.pushString("strSongFileHash", strSongFileHash);
        map.pushString("strSongFileMid", strSongFileMid);
        map.pushLong("needOpen", needOpen);
        map.pushString("fromPage", fromPage);
        return map;
    }
}
