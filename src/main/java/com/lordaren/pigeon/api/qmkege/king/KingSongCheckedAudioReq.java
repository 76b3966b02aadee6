/*
 * Request with a single type string, read from a HippyMap into a new instance and pushed back into
 * a fresh map under the same key.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class KingSongCheckedAudioReq extends BaseRequest{
	public String type ;
	@Override
	public KingSongCheckedAudioReq fromMap(HippyMap map) {
		KingSongCheckedAudioReq o = new KingSongCheckedAudioReq();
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
