/*
 * Response carrying only the inherited code and message; fromMap reads both into a new instance
 * and toMap writes them back under the same keys "code" and "message".
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class WebContainShowEventRsp extends BaseResponse {



    @Override
    public WebContainShowEventRsp fromMap(HippyMap map) {

        WebContainShowEventRsp obj = new WebContainShowEventRsp();

        obj.code = map.getLong("code");
        obj.message = map.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();


        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }

}
