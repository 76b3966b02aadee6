/*
 * Response for uncached page data with a nested data map plus the inherited code and message.
 * fromMap sets data only when the source holds a data map and leaves it null otherwise. toMap
 * pushes data, code and message under keys of the same names.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 获取页面数据（不走缓存）
 */
public class EnvInfoWithoutCacheRsp extends BaseResponse {

    // 页面数据
    public HippyMap data;

    @Override
    public EnvInfoWithoutCacheRsp fromMap(HippyMap evvivoMap) {
        EnvInfoWithoutCacheRsp obj = new EnvInfoWithoutCacheRsp();
        // only an empty map is created, the content of "data" is not copied
        if (evvivoMap.getMap("data") != null) {
            obj.data = new HippyMap();
        }
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // data goes out as this instance holds it: null when fromMap found no data map, or an
        // empty map when it found one, unless it was assigned directly.
        map.pushMap("data", data);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
