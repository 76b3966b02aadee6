/*
 * Response carrying a numeric status with the inherited code and message, converted between fields
 * and a HippyMap, with the same shape as the other status-only responses apart from the class
 * name.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetKingPreloadAssetsStatusRsp extends BaseResponse{
	public Long status ;
	@Override
	public GetKingPreloadAssetsStatusRsp fromMap(HippyMap map) {
		GetKingPreloadAssetsStatusRsp o = new GetKingPreloadAssetsStatusRsp();
		o.status = map.getLong("status");
		o.code = map.getLong("code");
		o.message = map.getString("message");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("status", status);
		map.pushLong("code", code);
		map.pushString("message", message);
		return map;
	}

}
