/*
 * Request carrying a uid as a String rather than a Long, moved between this field and a HippyMap
 * under the key uid.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToGreateMasterHomeReq extends BaseRequest{
	public String uid ;
	@Override
	public JumpToGreateMasterHomeReq fromMap(HippyMap map) {
		JumpToGreateMasterHomeReq o = new JumpToGreateMasterHomeReq();
		o.uid = map.getString("uid");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushString("uid", uid);
		return map;
	}

}
