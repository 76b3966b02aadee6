/*
 * Response reporting three Boolean flags (hasWindow, isExpand and isHide) alongside the inherited
 * code and message. fromMap reads them from a HippyMap into a new object, and toMap writes them
 * back under the same keys.
 */
package com.lordaren.pigeon.api.qmkege.gameFloat;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * getGameFloatStatus的response对象
 */
public class GetGameFloatStatusRsp extends BaseResponse {

    public Boolean hasWindow;
    public Boolean isExpand;
    public Boolean isHide;

    @Override
    public GetGameFloatStatusRsp fromMap(HippyMap evvivoMap) {
        GetGameFloatStatusRsp obj = new GetGameFloatStatusRsp();
        // basic类型的变量，直接取值
        obj.hasWindow = evvivoMap.getBoolean("hasWindow");
        obj.isExpand = evvivoMap.getBoolean("isExpand");
        obj.isHide = evvivoMap.getBoolean("isHide");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushBoolean("hasWindow", hasWindow);
        evvivoMap.pushBoolean("isExpand", isExpand);
        evvivoMap.pushBoolean("isHide", isHide);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);

        return evvivoMap;
    }
}
