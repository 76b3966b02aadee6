/*
 * Request holding fifteen share fields, copied between this object and a HippyMap under keys
 * spelled exactly like the fields, with fromMap building a new instance and toMap building a new
 * map.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToShareReq extends BaseRequest{
	public Long type ;
	public Long uUid ;
	public String strNick ;
	public String strPicUrl ;
	public Long iRank ;
	public String strStarRankIcon ;
	public String strStarRank ;
	public Long uSingPower ;
	public String strRaceTrackName ;
	public String strRaceTrackPic ;
	public String strSingerName ;
	public String strSingerPic ;
	/**
	 * isGlobal is a Long rather than a Boolean, so it travels through getLong and pushLong like
	 * the other numeric fields.
	 */
	public Long isGlobal ;
	public String city ;
	public String shareUrl ;
	@Override
	public JumpToShareReq fromMap(HippyMap map) {
		JumpToShareReq o = new JumpToShareReq();
		o.type = map.getLong("type");
		o.uUid = map.getLong("uUid");
		o.strNick = map.getString("strNick");
		o.strPicUrl = map.getString("strPicUrl");
		o.iRank = map.getLong("iRank");
		o.strStarRankIcon = map.getString("strStarRankIcon");
		o.strStarRank = map.getString("strStarRank");
		o.uSingPower = map.getLong("uSingPower");
		o.strRaceTrackName = map.getString("strRaceTrackName");
		o.strRaceTrackPic = map.getString("strRaceTrackPic");
		o.strSingerName = map.getString("strSingerName");
		o.strSingerPic = map.getString("strSingerPic");
		o.isGlobal = map.getLong("isGlobal");
		o.city = map.getString("city");
		o.shareUrl = map.getString("shareUrl");
		return o;
	}

	/**
	 * Keys and value types match fromMap one for one, so a map produced here can be passed
	 * straight back to fromMap.
	 */
	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("type", type);
		map.pushLong("uUid", uUid);
		map.pushString("strNick", strNick);
		map.pushString("strPicUrl", strPicUrl);
		map.pushLong("iRank", iRank);
		map.pushString("strStarRankIcon", strStarRankIcon);
		map.pushString("strStarRank", strStarRank);
		map.pushLong("uSingPower", uSingPower);
		map.pushString("strRaceTrackName", strRaceTrackName);
		map.pushString("strRaceTrackPic", strRaceTrackPic);
		map.pushString("strSingerName", strSingerName);
		map.pushString("strSingerPic", strSingerPic);
		map.pushLong("isGlobal", isGlobal);
		map.pushString("city", city);
		map.pushString("shareUrl", shareUrl);
		return map;
	}

}
