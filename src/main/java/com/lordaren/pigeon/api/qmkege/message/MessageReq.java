/*
 * Carries a single method string as a request, read from and written to the HippyMap key "method".
 */
package com.lordaren.pigeon.api.qmkege.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class MessageReq extends BaseRequest {

    /**
     * 转发方法
     */
    public String method;

    public MessageReq() {
    }

    /**
     * The result is a new instance, so the receiver stays unchanged.
     */
    @Override
    public MessageReq fromMap(HippyMap map) {
        MessageReq obj;
        obj = new MessageReq();
        obj.method = map.getString("method");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("method", method);
        return map;
    }
}
