/*
 * Carries a game message along with the instanceId, appId and openid it belongs to, plus the
 * inherited code. The message field redeclares the inherited one, so the game message and the
 * result message share the single message map key.
 */
package com.lordaren.pigeon.api.wesing.thirdPartyGame;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnPlayerSpeakRsp extends BaseResponse {
    /**
     * 小游戏的微信 instanceId
     */
    public String instanceId;
    /**
     * 操作用户的微信 appId
     */
    public String appId;
    /**
     * 操作用户的微信 openid
     */
    public String openid;
    /**
     * 小游戏消息
     */
    public String message;

    /**
     * Both reads of message use the same key, so obj.message holds whatever string that key
     * contains. The inherited message field is left unset, and code is read into the inherited
     * field.
     */
    @Override
    public OnPlayerSpeakRsp fromMap(HippyMap evvivoMap) {
        OnPlayerSpeakRsp obj = new OnPlayerSpeakRsp();
        obj.instanceId = evvivoMap.getString("instanceId");
        obj.appId = evvivoMap.getString("appId");
        obj.openid = evvivoMap.getString("openid");
        obj.message = evvivoMap.getString("message");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("instanceId", instanceId);
        evvivoMap.pushString("appId", appId);
        evvivoMap.pushString("openid", openid);
        evvivoMap.pushString("message", message);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
