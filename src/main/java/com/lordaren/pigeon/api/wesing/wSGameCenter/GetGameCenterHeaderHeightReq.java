/*
 * Empty request for the game center header height. It has no fields, so fromMap ignores its
 * argument and returns a new instance, and toMap always returns an empty map.
 */
package com.lordaren.pigeon.api.wesing.wSGameCenter;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 获取游戏中心头部高度
 */
public class GetGameCenterHeaderHeightReq extends BaseRequest {
    @Override
    public GetGameCenterHeaderHeightReq fromMap(HippyMap args) {
        GetGameCenterHeaderHeightReq req = new GetGameCenterHeaderHeightReq();
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
