/*
 * Returns the friend a user picked, as a numeric uid and a nick string, along with the inherited
 * code and message, converted between a HippyMap and a response object.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SelectFriendRsp extends BaseResponse {
    /**
     * 被选中的好友的uid
     * number类型
     */
    public Long uid;
    /**
     * 被选中的好友的nick
     * string类型
     */
    public String nick;

    @Override
    public SelectFriendRsp fromMap(HippyMap map) {
        SelectFriendRsp obj = new SelectFriendRsp();
        // uid goes through getLong and nick through getString, matching pushLong and pushString in
        // toMap.
        obj.uid = map.getLong("uid");
        obj.nick = map.getString("nick");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("uid", uid);
        evvivoMap.pushString("nick", nick);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
