/*
 * Request holding five string fields (songmid, songname, gameid, from and fromtype), each copied
 * between a HippyMap and this object under an identically spelled key.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToBountyReq extends BaseRequest{
	public String songmid ;
	public String songname ;
	public String gameid ;
	public String from ;
	public String fromtype ;
	@Override
	public JumpToBountyReq fromMap(HippyMap map) {
		JumpToBountyReq o = new JumpToBountyReq();
		o.songmid = map.getString("songmid");
		o.songname = map.getString("songname");
		o.gameid = map.getString("gameid");
		o.from = map.getString("from");
		o.fromtype = map.getString("fromtype");
		return o;
	}

	/**
	 * Every value is pushed as a string, so ids such as gameid stay strings on the map side as
	 * well.
	 */
	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushString("songmid", songmid);
		map.pushString("songname", songname);
		map.pushString("gameid", gameid);
		map.pushString("from", from);
		map.pushString("fromtype", fromtype);
		return map;
	}

}
