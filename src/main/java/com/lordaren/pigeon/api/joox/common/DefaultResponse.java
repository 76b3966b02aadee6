/*
 * Maps a response that carries only the inherited code and message fields to and from a HippyMap,
 * under the keys code and message.
 */
package com.lordaren.pigeon.api.joox.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DefaultResponse extends BaseResponse {

    @Override
    public DefaultResponse fromMap(HippyMap map) {
        DefaultResponse rsp = new DefaultResponse();
        // code is read as a long and message as a string, matching the push calls in toMap so the
        // two methods mirror each other.
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
