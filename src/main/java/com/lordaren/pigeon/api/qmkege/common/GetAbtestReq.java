/*
 * Sends one string, moduleId, over the bridge. fromMap reads it into a new request, and toMap
 * writes it back under the same key.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetAbtestReq extends BaseRequest {
    public String moduleId;


    @Override
    public GetAbtestReq fromMap(HippyMap request) {
        GetAbtestReq req = new GetAbtestReq();
        req.moduleId = request.getString("moduleId");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("moduleId", moduleId);

        return map;
    }
}
