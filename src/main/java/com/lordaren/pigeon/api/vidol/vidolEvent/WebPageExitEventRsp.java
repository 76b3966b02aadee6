/*
 * Converts a page-exit response to and from a Hippy map: the page name plus the code and message
 * inherited from BaseResponse, under the same keys in both directions.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class WebPageExitEventRsp extends BaseResponse{
    /**
     * 页面名称
     */
    public String pageName;
    

    @Override
    public WebPageExitEventRsp fromMap(HippyMap evvivoMap) {
        WebPageExitEventRsp data = new WebPageExitEventRsp();
        data.pageName = evvivoMap.getString("pageName");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("pageName", pageName);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
