/*
 * Response with a subcode beside the inherited code and message, where fromMap reads all three
 * keys into a new instance and toMap writes them back.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class IsSupportRsp extends BaseResponse{
	public Long subcode ;
	@Override
	public IsSupportRsp fromMap(HippyMap map) {
		IsSupportRsp o = new IsSupportRsp();
		o.subcode = map.getLong("subcode");
		o.code = map.getLong("code");
		o.message = map.getString("message");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("subcode", subcode);
		map.pushLong("code", code);
		map.pushString("message", message);
		return map;
	}

}
