/*
 * Response made of a subcode plus the inherited code and message, converted to and from a HippyMap
 * using those three keys in both methods.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class JumpToBountyRsp extends BaseResponse{
	public Long subcode ;
	@Override
	public JumpToBountyRsp fromMap(HippyMap map) {
		JumpToBountyRsp o = new JumpToBountyRsp();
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
