/*
 * Response for entering the danmaku game, where value holds the entry result next to the inherited
 * code and message. fromMap and toMap copy all three under matching keys, so a map written by
 * toMap reads back to the same values.
 */
package com.lordaren.pigeon.api.wesing.wSGameCenter;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 进入测试弹游游戏
 */
public class CheckInDanmakuGameGameRsp extends BaseResponse {
    /**
     * 进入结果
     */
    public Boolean value;

    @Override
    public CheckInDanmakuGameGameRsp fromMap(HippyMap args) {
        CheckInDanmakuGameGameRsp rsp = new CheckInDanmakuGameGameRsp();
        rsp.value = args.getBoolean("value");
        rsp.code = args.getLong("code");
        rsp.message = args.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("value", value);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
