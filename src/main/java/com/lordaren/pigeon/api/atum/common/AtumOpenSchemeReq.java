/*
 * Request carrying a single "url" string. fromMap copies it into a new instance, and toMap writes
 * it back under the same key, the same shape as AtumOpenWebviewReq.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AtumOpenSchemeReq extends BaseRequest {
    /**
     * url
     */
    public String url;

    @Override
    public AtumOpenSchemeReq fromMap(HippyMap map) {
        AtumOpenSchemeReq data = new AtumOpenSchemeReq();
        data.url = map.getString("url");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("url", url);
        return map;
    }

}
