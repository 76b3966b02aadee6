/*
 * Request that starts mini game authorization and carries no fields. fromMap ignores its input map
 * and returns a new instance, and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 小游戏授权
 */
public class OnMiniGameAuthorizeReq extends BaseRequest {

    @Override
    public OnMiniGameAuthorizeReq fromMap(HippyMap evvivoMap) {
        OnMiniGameAuthorizeReq obj = new OnMiniGameAuthorizeReq();
        return obj;
    }

    @Override
    public HippyMap toMap() {
        // A new empty map is built on each call rather than returning null.
        HippyMap map = new HippyMap();
        return map;
    }
}
