/*
 * Request for page data that bypasses the cache, carrying only a scene string that fromMap reads
 * from the key scene and toMap writes to it.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 获取页面数据（不走缓存）
 */
public class EnvInfoWithoutCacheReq extends BaseRequest {

    // 场景
    public String scene;

    @Override
    public EnvInfoWithoutCacheReq fromMap(HippyMap evvivoMap) {
        EnvInfoWithoutCacheReq obj = new EnvInfoWithoutCacheReq();
        obj.scene = evvivoMap.getString("scene");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        // The output map holds exactly one entry, matching the single key fromMap reads.
        HippyMap map = new HippyMap();
        map.pushString("scene", scene);
        return map;
    }
}
