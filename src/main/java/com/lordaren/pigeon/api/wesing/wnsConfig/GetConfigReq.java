/*
 * Converts a config lookup request, holding an appid, a section and a key, between a Hippy map and
 * a typed object, using the field names as map keys in both directions.
 */
package com.lordaren.pigeon.api.wesing.wnsConfig;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetConfigReq extends BaseRequest {
    // 应用配置的appid
    public String appid;
    // config的section
    public String section;
    // config的key
    public String key;

    @Override
    public GetConfigReq fromMap(HippyMap data) {
        // Returns a new object instead of filling this one, so any instance can act as the factory
        // for a request read from the map.
        GetConfigReq tObj = new GetConfigReq();
        tObj.appid = data.getString("appid");
        tObj.section = data.getString("section");
        tObj.key = data.getString("key");
        return tObj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushString("appid", this.appid);
        result.pushString("section", this.section);
        result.pushString("key", this.key);
        return result;
    }
}
