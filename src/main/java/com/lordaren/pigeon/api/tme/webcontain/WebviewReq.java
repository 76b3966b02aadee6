/*
 * Request holding one URL string, read from and written to the Hippy map key "url"; the string is
 * passed through without any parsing or checking.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WebviewReq extends BaseRequest {
    public String url;

    @Override
    public WebviewReq fromMap(HippyMap map) {
        WebviewReq obj = new WebviewReq();

        obj.url = map.getString("url");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushString("url", this.url);

        return map;
    }
}
