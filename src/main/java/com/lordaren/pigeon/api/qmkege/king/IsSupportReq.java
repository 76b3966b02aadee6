/*
 * Request carrying a type string, converted between this field and a one-entry HippyMap under the
 * key type.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class IsSupportReq extends BaseRequest{
	public String type ;
	@Override
	public IsSupportReq fromMap(HippyMap map) {
		IsSupportReq o = new IsSupportReq();
		o.type = map.getString("type");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushString("type", type);
		return map;
	}

}
