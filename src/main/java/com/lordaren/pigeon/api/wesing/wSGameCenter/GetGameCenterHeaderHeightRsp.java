/*
 * Response carrying the game center header height as a long together with the inherited code and
 * message. fromMap and toMap copy these three values under the keys "height", "code" and
 * "message".
 */
package com.lordaren.pigeon.api.wesing.wSGameCenter;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 获取游戏中心头部高度
 */
public class GetGameCenterHeaderHeightRsp extends BaseResponse {
    /**
     * 头部高度
     */
    public Long height;

    @Override
    public GetGameCenterHeaderHeightRsp fromMap(HippyMap args) {
        GetGameCenterHeaderHeightRsp rsp = new GetGameCenterHeaderHeightRsp();
        // No unit or range is applied here; the number is passed through exactly as received.
        rsp.height = args.getLong("height");
        rsp.code = args.getLong("code");
        rsp.message = args.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("height", height);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
