/*
 * Response carrying an adPosId next to a subcode and the inherited code and message, translated to
 * and from a HippyMap key by key.
 */
package com.lordaren.pigeon.api.qmkege.graphicAd;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetGraphicAdRsp extends BaseResponse {
	public Long subcode;
	public String adPosId;

	@Override
	public GetGraphicAdRsp fromMap(HippyMap map) {
		GetGraphicAdRsp o = new GetGraphicAdRsp();
		o.subcode = map.getLong("subcode");
		o.adPosId = map.getString("adPosId");
		o.code = map.getLong("code");
		o.message = map.getString("message");
		return o;
	}

	/**
	 * Keys and value types mirror fromMap exactly, so a field added to one method must also be
	 * added to the other.
	 */
	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("subcode", subcode);
		map.pushString("adPosId", adPosId);
		map.pushLong("code", code);
		map.pushString("message", message);
		return map;
	}
}
