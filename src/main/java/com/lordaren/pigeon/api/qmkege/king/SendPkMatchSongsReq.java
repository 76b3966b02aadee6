/*
 * Request carrying an array under list, a from_page string and an iPriorityMatch Long, converted
 * between fields and a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SendPkMatchSongsReq extends BaseRequest{
	/**
	 * Empty for instances built directly, but fromMap overwrites it with the result of getArray.
	 */
	public HippyArray list = new HippyArray();
	public String from_page ;
	public Long iPriorityMatch ;
	@Override
	public SendPkMatchSongsReq fromMap(HippyMap map) {
		SendPkMatchSongsReq o = new SendPkMatchSongsReq();
		o.list = map.getArray("list");
		// The key keeps its underscore, so from_page and fromPage count as different keys.
		o.from_page = map.getString("from_page");
		o.iPriorityMatch = map.getLong("iPriorityMatch");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushArray("list", list);
		map.pushString("from_page", from_page);
		map.pushLong("iPriorityMatch", iPriorityMatch);
		return map;
	}

}
