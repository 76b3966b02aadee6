/*
 * Returns the share channel result in the inherited response shape. channle is read and written as
 * a long under a key spelled exactly that way, and message is a field declared in this class
 * alongside the inherited code.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CallShareUnionRsp extends BaseResponse {
    //分享渠道
    public Long channle;

    public String message;

    @Override
    public CallShareUnionRsp fromMap(HippyMap evvivoMap) {
        CallShareUnionRsp instance = new CallShareUnionRsp();
        // This key string must match the producer's spelling character for character, or the value
        // is not found.
        instance.channle = evvivoMap.getLong("channle");
        instance.message = evvivoMap.getString("message");
        instance.code = evvivoMap.getLong("code");
        instance.message = evvivoMap.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("channle", channle);
        evvivoMap.pushString("message", message);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
