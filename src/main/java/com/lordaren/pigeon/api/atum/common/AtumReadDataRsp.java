/*
 * Response that echoes the host and key of a read together with the stored data string and the
 * inherited code and message. In fromMap the local variable named data is the new instance, so
 * data.data is its string field, read from the "data" key.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AtumReadDataRsp extends BaseResponse {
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
    public AtumReadDataRsp fromMap(HippyMap map) {
        AtumReadDataRsp data = new AtumReadDataRsp();
        data.host = map.getString("host");
        data.key = map.getString("key");
        data.data = map.getString("data");
        data.code = map.getLong("code");
        data.message = map.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("host", host);
        map.pushString("key", key);
        map.pushString("data", data);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
