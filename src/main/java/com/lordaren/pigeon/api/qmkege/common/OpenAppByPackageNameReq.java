/*
 * Wraps a single string, packageName. fromMap copies it from the map into a new request, and toMap
 * writes it back under the same key.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenAppByPackageNameReq extends BaseRequest {
    public String packageName;


    @Override
    public OpenAppByPackageNameReq fromMap(HippyMap request) {
        OpenAppByPackageNameReq req = new OpenAppByPackageNameReq();
        req.packageName = request.getString("packageName");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("packageName", packageName);

        return map;
    }
}
