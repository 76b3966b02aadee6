/*
 * Carries the four safe-area insets (top, right, bottom and left) as longs, plus the inherited
 * code and message. fromMap and toMap copy each one under the key of the same name.
 */
package com.lordaren.pigeon.api.wesing.thirdPartyGame;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetSafeAreaRsp extends BaseResponse {
    /**
     * 顶部安全距离
     */
    public Long top;
    /**
     * 右侧安全距离
     */
    public Long right;
    /**
     * 底部安全距离
     */
    public Long bottom;
    /**
     * 左侧安全距离
     */
    public Long left;

    /**
     * Reads each inset from its own key. For example, a map with top 44 and bottom 34 yields
     * obj.top = 44 and obj.bottom = 34, and the other fields come from their own keys.
     */
    @Override
    public GetSafeAreaRsp fromMap(HippyMap evvivoMap) {
        GetSafeAreaRsp obj = new GetSafeAreaRsp();
        obj.top = evvivoMap.getLong("top");
        obj.right = evvivoMap.getLong("right");
        obj.bottom = evvivoMap.getLong("bottom");
        obj.left = evvivoMap.getLong("left");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("top", top);
        evvivoMap.pushLong("right", right);
        evvivoMap.pushLong("bottom", bottom);
        evvivoMap.pushLong("left", left);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
