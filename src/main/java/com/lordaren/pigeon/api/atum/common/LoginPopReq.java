/*
 * Request carrying a Long code and a redirecturl string, converted to and from a HippyMap under
 * keys named after those fields. fromMap returns a new instance and leaves the receiver unchanged.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LoginPopReq extends BaseRequest {
    /**
     * 唯一码
     */
    public Long code;
    /**
     * 重定向链接
     */
    public String redirecturl;

    @Override
    public LoginPopReq fromMap(HippyMap map) {
        LoginPopReq data = new LoginPopReq();
        data.code = map.getLong("code");
        data.redirecturl = map.getString("redirecturl");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushString("redirecturl", redirecturl);
        return map;
    }

}
