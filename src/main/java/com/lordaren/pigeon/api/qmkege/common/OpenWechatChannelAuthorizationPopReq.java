/*
 * Wraps the single from string of an authorization popup request, copying it to and from a
 * HippyMap under the key from.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenWechatChannelAuthorizationPopReq extends BaseRequest {
    /**
     * string类型
     */
    public String from;

    /**
     * The factory ignores the receiver's own field and reads only the map.
     */
    @Override
    public OpenWechatChannelAuthorizationPopReq fromMap(HippyMap map) {
        OpenWechatChannelAuthorizationPopReq obj = new OpenWechatChannelAuthorizationPopReq();
        obj.from = map.getString("from");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("from", from);
         return evvivoMap;
    }
}
