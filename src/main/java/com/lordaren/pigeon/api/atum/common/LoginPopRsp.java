/*
 * Response for a login pop-up, holding a login type string, a cookie HippyMap, code and message.
 * fromMap builds a new instance from those keys, and toMap writes type, cookie, code and message
 * back under the same names.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LoginPopRsp extends BaseResponse {
    /**
     * 登录方式
     */
    public String type;
    /**
     * 票据
     */
    public HippyMap cookie;

    @Override
    public LoginPopRsp fromMap(HippyMap map) {
        LoginPopRsp data = new LoginPopRsp();
        data.type = map.getString("type");
        HippyMap mapcookie = map.getMap("cookie");
        if (mapcookie != null) {

            data.cookie = new HippyMap();
        }
       data.code = map.getLong("code");
       data.message = map.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("type", type);
        map.pushMap("cookie", cookie);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
