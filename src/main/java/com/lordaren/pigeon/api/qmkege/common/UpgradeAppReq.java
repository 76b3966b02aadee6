/*
 * Holds an app upgrade request as a version string and a description, copied to and from a
 * HippyMap under the keys version and desc.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpgradeAppReq extends BaseRequest {
    /**
     * string类型
     */
    public String version;
    /**
     * string类型
     */
    public String desc;

    @Override
    public UpgradeAppReq fromMap(HippyMap map) {
        UpgradeAppReq obj = new UpgradeAppReq();
        // version stays a string, and no parsing or comparison is done here.
        obj.version = map.getString("version");
        obj.desc = map.getString("desc");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("version", version);
        evvivoMap.pushString("desc", desc);
         return evvivoMap;
    }
}
