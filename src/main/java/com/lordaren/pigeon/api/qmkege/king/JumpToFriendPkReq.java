/*
 * Request with one fromPage string, read from a HippyMap into a new instance and written back
 * under the camel-case key fromPage.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToFriendPkReq extends BaseRequest{
	public String fromPage ;
	@Override
	public JumpToFriendPkReq fromMap(HippyMap map) {
		JumpToFriendPkReq o = new JumpToFriendPkReq();
		o.fromPage = map.getString("fromPage");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushString("fromPage", fromPage);
		return map;
	}

}
