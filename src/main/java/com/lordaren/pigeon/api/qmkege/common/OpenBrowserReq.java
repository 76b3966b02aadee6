/*
 * Carries one string, url, over the bridge. fromMap reads it into a new request, and toMap writes
 * it back under the same key.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenBrowserReq extends BaseRequest {
    public String url;


    @Override
    public OpenBrowserReq fromMap(HippyMap request) {
        OpenBrowserReq req = new OpenBrowserReq();
        req.url = request.getString("url");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("url", url);

        return map;
    }
}
