/*
 * Converts a response carrying a uid, plus the code and message inherited from BaseResponse,
 * between typed fields and a HippyMap with matching keys.
 */
package com.lordaren.pigeon.api.qmkege.giftCollect;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetCurrentSingerUidRes extends BaseResponse{
	public Long uid ;
	@Override
	public GetCurrentSingerUidRes fromMap(HippyMap map) {
		// The receiver is left untouched, and the values read from the map go into a new object.
		GetCurrentSingerUidRes o = new GetCurrentSingerUidRes();
		o.uid = map.getLong("uid");
		o.code = map.getLong("code");
		o.message = map.getString("message");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("uid", uid);
		map.pushLong("code", code);
		map.pushString("message", message);
		return map;
	}

}
