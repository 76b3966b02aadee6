/*
 * Holds a single url string and converts it to and from a HippyMap under the key url; fromMap
 * returns a new instance.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenPageReq extends BaseRequest {
    public String url;

    @Override
    public OpenPageReq fromMap(HippyMap data) {
        OpenPageReq openPageReq = new OpenPageReq();
        openPageReq.url = data.getString("url");
        return openPageReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("url", this.url);
        return data;
    }
}
