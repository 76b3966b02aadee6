/*
 * Response pairing a numeric status with the inherited code and message, read from a HippyMap into
 * a new instance and written back under the same keys.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetAvatarActiveRsp extends BaseResponse{
	public Long status ;
	@Override
	public GetAvatarActiveRsp fromMap(HippyMap map) {
		GetAvatarActiveRsp o = new GetAvatarActiveRsp();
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
