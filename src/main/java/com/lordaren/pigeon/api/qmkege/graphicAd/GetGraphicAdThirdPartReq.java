/*
 * Request carrying only an adPosId string, moved between this typed field and a HippyMap under the
 * same key in both methods.
 */
package com.lordaren.pigeon.api.qmkege.graphicAd;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetGraphicAdThirdPartReq extends BaseRequest{
	public String adPosId ;
	@Override
	public GetGraphicAdThirdPartReq fromMap(HippyMap map) {
		GetGraphicAdThirdPartReq o = new GetGraphicAdThirdPartReq();
		o.adPosId = map.getString("adPosId");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushString("adPosId", adPosId);
		return map;
	}

}
