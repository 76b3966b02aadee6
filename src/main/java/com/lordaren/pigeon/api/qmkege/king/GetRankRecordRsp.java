/*
 * Response bundling pkCount, pkWinCount and a list array with the inherited code and message,
 * converted to and from a HippyMap under keys spelled like the fields.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetRankRecordRsp extends BaseResponse{
	public Long pkCount ;
	public Long pkWinCount ;
	/**
	 * Starts empty for instances built directly, but fromMap replaces it with whatever getArray
	 * returns for the list key, and toMap pushes whatever the field then holds.
	 */
	public HippyArray list = new HippyArray();
	@Override
	public GetRankRecordRsp fromMap(HippyMap map) {
		GetRankRecordRsp o = new GetRankRecordRsp();
		o.pkCount = map.getLong("pkCount");
		o.pkWinCount = map.getLong("pkWinCount");
		o.list = map.getArray("list");
		o.code = map.getLong("code");
		o.message = map.getString("message");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("pkCount", pkCount);
		map.pushLong("pkWinCount", pkWinCount);
		map.pushArray("list", list);
		map.pushLong("code", code);
		map.pushString("message", message);
		return map;
	}

}
