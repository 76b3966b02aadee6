/*
 * Request naming one stored entry by host and key, converted to and from a HippyMap under the keys
 * "host" and "key". fromMap builds a new instance rather than filling the receiver.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AtumReadDataReq extends BaseRequest {
    /**
     * host
     */
    public String host;
    /**
     * 键名
     */
    public String key;

    @Override
    public AtumReadDataReq fromMap(HippyMap map) {
        AtumReadDataReq data = new AtumReadDataReq();
        data.host = map.getString("host");
        data.key = map.getString("key");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("host", host);
        map.pushString("key", key);
        return map;
    }

}
