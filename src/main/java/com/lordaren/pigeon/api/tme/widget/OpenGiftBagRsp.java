/*
 * Response adding a Long "res" to the inherited code and message; fromMap fills a new instance
 * from those three keys and toMap writes the same three keys back.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenGiftBagRsp extends BaseResponse {

    public Long res;

    @Override
    public OpenGiftBagRsp fromMap(HippyMap map) {

        OpenGiftBagRsp obj = new OpenGiftBagRsp();

        obj.res = map.getLong("res");

        obj.code = map.getLong("code");
        obj.message = map.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushLong("res", this.res);

        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }

}
