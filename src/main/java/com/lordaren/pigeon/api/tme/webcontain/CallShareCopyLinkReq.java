/*
 * Wraps one string, message, for a copy-link share call; fromMap copies it from the map into a new
 * instance and toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CallShareCopyLinkReq extends BaseRequest {
    public String message;

    @Override
    public CallShareCopyLinkReq fromMap(HippyMap evvivoMap) {
        CallShareCopyLinkReq instance = new CallShareCopyLinkReq();
        instance.message = evvivoMap.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
