/*
 * Request to store a data string under a host and key, using the same key names as the read
 * request and response. In fromMap the local variable called data is the new instance, so
 * data.data is the string field.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AtumWriteDataReq extends BaseRequest {
    /**
     * host
     */
    public String host;
    /**
     * 键名
     */
    public String key;
    /**
     * 要保存的数据
     */
    public String data;

    @Override
    public AtumWriteDataReq fromMap(HippyMap map) {
        AtumWriteDataReq data = new AtumWriteDataReq();
        data.host = map.getString("host");
        data.key = map.getString("key");
        data.data = map.getString("data");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("host", host);
        map.pushString("key", key);
        map.pushString("data", data);
        return map;
    }

}
