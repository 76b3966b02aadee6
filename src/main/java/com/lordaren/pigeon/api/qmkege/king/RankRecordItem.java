/*
 * One record of five values (matchResult, songName, myScore, rivalScore and savePlayback)
 * converted between fields and a HippyMap, with no code or message keys of its own.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RankRecordItem extends PigeonAbsObject{
	public Long matchResult ;
	public String songName ;
	public Long myScore ;
	public Long rivalScore ;
	public Long savePlayback ;
	@Override
	public RankRecordItem fromMap(HippyMap map) {
		RankRecordItem o = new RankRecordItem();
		// All fields except songName are read as Long, matching the pushLong calls in toMap.
		o.matchResult = map.getLong("matchResult");
		o.songName = map.getString("songName");
		o.myScore = map.getLong("myScore");
		o.rivalScore = map.getLong("rivalScore");
		o.savePlayback = map.getLong("savePlayback");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("matchResult", matchResult);
		map.pushString("songName", songName);
		map.pushLong("myScore", myScore);
		map.pushLong("rivalScore", rivalScore);
		map.pushLong("savePlayback", savePlayback);
		return map;
	}

}
