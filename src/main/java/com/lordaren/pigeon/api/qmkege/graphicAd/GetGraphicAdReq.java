/*
 * Request holding an adPosId string and a num value, copied into and out of a HippyMap under keys
 * that match the field names.
 */
package com.lordaren.pigeon.api.qmkege.graphicAd;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetGraphicAdReq extends BaseRequest{
	public String adPosId ;
	public Long num ;
	@Override
	public GetGraphicAdReq fromMap(HippyMap map) {
		// Builds a fresh instance, and this object's own fields are not read.
		GetGraphicAdReq o = new GetGraphicAdReq();
		o.adPosId = map.getString("adPosId");
		o.num = map.getLong("num");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushString("adPosId", adPosId);
		map.pushLong("num", num);
		return map;
	}

}
