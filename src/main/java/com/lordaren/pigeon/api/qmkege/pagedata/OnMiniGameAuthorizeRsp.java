/*
 * Response to mini game authorization holding a Long status for the callback result, alongside the
 * inherited code and message. fromMap copies the three keys from a HippyMap into a new instance,
 * and toMap writes them back.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 小游戏授权
 */
public class OnMiniGameAuthorizeRsp extends BaseResponse {

    // 授权回调结果
    public Long status;

    @Override
    public OnMiniGameAuthorizeRsp fromMap(HippyMap evvivoMap) {
        OnMiniGameAuthorizeRsp obj = new OnMiniGameAuthorizeRsp();
        // status is kept apart from code: it carries the authorization callback result, while code
        // is the shared response code.
        obj.status = evvivoMap.getLong("status");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("status", status);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
