/*
 * Response whose payload is a numeric volume plus the inherited code and message, and fromMap and
 * toMap convert these three HippyMap keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetBgMusicVolumeRsp extends BaseResponse{
	public Long volume ;
	@Override
	public GetBgMusicVolumeRsp fromMap(HippyMap map) {
		GetBgMusicVolumeRsp o = new GetBgMusicVolumeRsp();
		o.volume = map.getLong("volume");
		o.code = map.getLong("code");
		o.message = map.getString("message");
		return o;
	}

	@Override
	public HippyMap toMap() {
		HippyMap map = new HippyMap();
		map.pushLong("volume", volume);
		map.pushLong("code", code);
		map.pushString("message", message);
		return map;
	}

}
