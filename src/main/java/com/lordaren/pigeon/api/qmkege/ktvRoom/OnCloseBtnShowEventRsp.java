/*
 * Maps a response with an isSmallScreen flag and the inherited code and message to and from a
 * HippyMap. It uses the same three keys as NeedHandleCloseRsp. fromMap returns a new instance
 * rather than filling this one.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnCloseBtnShowEventRsp extends BaseResponse {

    public Boolean isSmallScreen;

    @Override
    public OnCloseBtnShowEventRsp fromMap(HippyMap evvivoMap) {
        OnCloseBtnShowEventRsp rsp = new OnCloseBtnShowEventRsp();
        rsp.isSmallScreen = evvivoMap.getBoolean("isSmallScreen");
        rsp.code = evvivoMap.getLong("code");
        rsp.message = evvivoMap.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        // Each field goes in under the key fromMap reads it from, so a toMap then fromMap round
        // trip gives back the same three values.
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushBoolean("isSmallScreen", this.isSmallScreen);
        evvivoMap.pushLong("code", this.code);
        evvivoMap.pushString("message", this.message);
        return evvivoMap;
    }
}
