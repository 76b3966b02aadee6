/*
 * Request carrying ten share fields, with numeric ones as Long and text ones as String, converted
 * field by field between this object and a HippyMap with keys spelled as the fields.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToGreateMasterShareReq extends BaseRequest{
	public Long type ;
	public Long uUid ;
	public String strNick ;
	public Long iRank ;
	public String strCover ;
	public Long cupType ;
	public Long cupCount ;
	public Long songPoint ;
	public String singerName ;
	public String songName ;
	/**
	 * Each key is read with the getter matching its field type: getLong for type, uUid, iRank,
	 * cupType, cupCount and songPoint, and getString for the other four.
	 */
	@Override
	public JumpToGreateMasterShareReq fromMap(HippyMap map) {
		JumpToGreateMasterShareReq o = new JumpToGreateMasterShareReq();
		o.type = map.getLong("type");
		o.uUid = map.getLong("uUid");
		o.strNick = map.getString("strNick");
		o.iRank = map.getLong("iRank");
		o.strCover = map.getString("strCover");
		o.cupType = map.getLong("cupType");
		o.cupCount = map.getLong("cupCount");
		o.songPoint = map.getLong("songPoint");
		o.singerName = map.getString("singerName");
		o.songName = map.getString("songName");
		return o;
	}

	/**
	 * Push calls mirror fromMap in both key and value type.
	 */
	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("type", type);
		map.pushLong("uUid", uUid);
		map.pushString("strNick", strNick);
		map.pushLong("iRank", iRank);
		map.pushString("strCover", strCover);
		map.pushLong("cupType", cupType);
		map.pushLong("cupCount", cupCount);
		map.pushLong("songPoint", songPoint);
		map.pushString("singerName", singerName);
		map.pushString("songName", songName);
		return map;
	}

}
