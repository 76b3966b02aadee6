/*
 * Song entry for a room, made of song, album and file identifiers plus the song and singer names.
 * fromMap and toMap move all eight values under keys that match the field names. Only singerID is
 * a long, and the rest are strings. The current-room response keeps its song list as a raw
 * HippyArray, so that response does not fill this class from that list.
 */
package com.lordaren.pigeon.api.wesing.wSRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RoomSongInfo extends PigeonAbsObject {
    public String songMikeID;
    public String mikeSongID;
    public String songMid;
    public String name;
    public String albumMid;
    public String fileMid;
    public Long singerID;
    public String singerName;

    @Override
    public RoomSongInfo fromMap(HippyMap args) {
        RoomSongInfo obj = new RoomSongInfo();
        // songMikeID and mikeSongID are two distinct keys, each read and written only under its
        // own name, so swapping them in one method would silently exchange their values.
        obj.songMikeID = args.getString("songMikeID");
        obj.mikeSongID = args.getString("mikeSongID");
        obj.songMid = args.getString("songMid");
        obj.name = args.getString("name");
        obj.albumMid = args.getString("albumMid");
        obj.fileMid = args.getString("fileMid");
        obj.singerID = args.getLong("singerID");
        obj.singerName = args.getString("singerName");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("songMikeID", songMikeID);
        map.pushString("mikeSongID", mikeSongID);
        map.pushString("songMid", songMid);
        map.pushString("name", name);
        map.pushString("albumMid", albumMid);
        map.pushString("fileMid", fileMid);
        map.pushLong("singerID", singerID);
        map.pushString("singerName", singerName);
        return map;
    }
}
