/*
 * Request carrying a single status Long, read from a HippyMap into a new instance and written back
 * under the key status.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetAvatarActiveReq extends BaseRequest{
	public Long status ;
	@Override
	public SetAvatarActiveReq fromMap(HippyMap map) {
		SetAvatarActiveReq o = new SetAvatarActiveReq();
		o.status = map.getLong("status");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("status", status);
		return map;
	}

}
