/*
 * Response made of only the inherited code and message, read from a HippyMap into a new object and
 * written back under "code" and "message"; other keys in the input are ignored.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DefaultResponse extends BaseResponse {
    @Override
    public DefaultResponse fromMap(HippyMap map) {
        DefaultResponse success = new DefaultResponse();
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
