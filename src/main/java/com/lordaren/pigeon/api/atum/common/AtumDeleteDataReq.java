/*
 * Request naming one stored entry by host and key, converted to and from a HippyMap under the keys
 * "host" and "key". fromMap builds a new instance instead of filling the receiver, so it can be
 * called on any instance.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AtumDeleteDataReq extends BaseRequest {
    /**
     * host
     */
    public String host;
    /**
     * 键名
     */
    public String key;

    @Override
    public AtumDeleteDataReq fromMap(HippyMap map) {
        AtumDeleteDataReq data = new AtumDeleteDataReq();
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
