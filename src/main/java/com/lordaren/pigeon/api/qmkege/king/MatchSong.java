/*
 * Describes one song as eight fields and converts it to and from a HippyMap, and because it
 * extends PigeonAbsObject rather than a request or response base, it neither reads nor writes code
 * or message keys.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class MatchSong extends PigeonAbsObject{
	public String songId ;
	public String songMid ;
	public String songName ;
	public String songPic ;
	public String albumMid ;
	public Long singerId ;
	public String singerMid ;
	public String singerName ;
	@Override
	public MatchSong fromMap(HippyMap map) {
		MatchSong o = new MatchSong();
		o.songId = map.getString("songId");
		o.songMid = map.getString("songMid");
		o.songName = map.getString("songName");
		o.songPic = map.getString("songPic");
		o.albumMid = map.getString("albumMid");
		// singerId is the only Long, and every other field, including songId, is a String on both
		// the read and the write side.
		o.singerId = map.getLong("singerId");
		o.singerMid = map.getString("singerMid");
		o.singerName = map.getString("singerName");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushString("songId", songId);
		map.pushString("songMid", songMid);
		map.pushString("songName", songName);
		map.pushString("songPic", songPic);
		map.pushString("albumMid", albumMid);
		map.pushLong("singerId", singerId);
		map.pushString("singerMid", singerMid);
		map.pushString("singerName", singerName);
		return map;
	}

}
