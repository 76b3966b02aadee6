/*
 * Request with singerId and albumId strings and an own flag, converted between fields and a
 * HippyMap, where own is the only Boolean and uses getBoolean and pushBoolean.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class KingAlbumDetailReq extends BaseRequest{
	public String singerId ;
	public String albumId ;
	public Boolean own ;
	@Override
	public KingAlbumDetailReq fromMap(HippyMap map) {
		KingAlbumDetailReq o = new KingAlbumDetailReq();
		o.singerId = map.getString("singerId");
		o.albumId = map.getString("albumId");
		o.own = map.getBoolean("own");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushString("singerId", singerId);
		map.pushString("albumId", albumId);
		map.pushBoolean("own", own);
		return map;
	}

}
