/*
 * Request carrying one redirecturl string. fromMap copies it into a new instance, and toMap writes
 * it back under the same key.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LogoutReq extends BaseRequest {
    /**
     * 重定向链接
     */
    public String redirecturl;

    @Override
    public LogoutReq fromMap(HippyMap map) {
        LogoutReq data = new LogoutReq();
        data.redirecturl = map.getString("redirecturl");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("redirecturl", redirecturl);
        return map;
    }

}
