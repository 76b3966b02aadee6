/*
 * Request with a single adPosId string, where fromMap builds a new instance from the map and toMap
 * produces a one-entry HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.graphicAd;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ReleaseGraphicAdReq extends BaseRequest{
	public String adPosId ;
	@Override
	public ReleaseGraphicAdReq fromMap(HippyMap map) {
		ReleaseGraphicAdReq o = new ReleaseGraphicAdReq();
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
