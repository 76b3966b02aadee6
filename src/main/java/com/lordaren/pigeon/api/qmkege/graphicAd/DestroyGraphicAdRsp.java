/*
 * Converts a response carrying a subcode alongside the inherited code and message between typed
 * fields and a HippyMap, using the same three keys in fromMap and toMap.
 */
package com.lordaren.pigeon.api.qmkege.graphicAd;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DestroyGraphicAdRsp extends BaseResponse{
	public Long subcode ;
	@Override
	public DestroyGraphicAdRsp fromMap(HippyMap map) {
		DestroyGraphicAdRsp o = new DestroyGraphicAdRsp();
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
