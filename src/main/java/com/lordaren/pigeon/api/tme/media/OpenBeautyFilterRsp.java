/*
 * Returns a Long result, res, together with the inherited code and message, and converts all three
 * to and from a HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenBeautyFilterRsp extends BaseResponse {
    public Long res;

    @Override
    public OpenBeautyFilterRsp fromMap(HippyMap data) {
        OpenBeautyFilterRsp instance = new OpenBeautyFilterRsp();
        // res is a Long here but a String in PKBroadcastMsgRsp and PKWaitMsgRsp, so the same key
        // carries different types across these responses.
        instance.res = (Long) data.getLong("res");
        instance.code = (Long) data.getLong("code");;
        instance.message = (String) data.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("res", res);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
