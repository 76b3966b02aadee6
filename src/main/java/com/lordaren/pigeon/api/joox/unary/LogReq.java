/*
 * Carries one content string for a log call and reads it from, or writes it to, a HippyMap under
 * the key content.
 */
package com.lordaren.pigeon.api.joox.unary;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LogReq extends BaseRequest {
    public String content;

    @Override
    public LogReq fromMap(HippyMap data) {
        // fromMap returns a new object and does not alter the receiver.
        LogReq req = new LogReq();
        req.content = data.getString("content");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("content", content);
        return map;
    }
}
