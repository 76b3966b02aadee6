/*
 * Reads a Long height and the inherited code and message from a HippyMap into a new instance, and
 * toMap writes those three keys back.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetBottomTabBarInfo extends BaseResponse {

    public Long height;


    @Override
    public GetBottomTabBarInfo fromMap(HippyMap data) {
        GetBottomTabBarInfo rsp = new GetBottomTabBarInfo();
        rsp.height = data.getLong("height");

        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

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
