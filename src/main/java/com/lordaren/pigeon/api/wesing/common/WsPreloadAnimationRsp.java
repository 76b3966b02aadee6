/*
 * Holds only the inherited code and message of a preload result and maps them to and from a
 * HippyMap; fromMap fills a new object and leaves the receiver unchanged.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/** @noinspection ALL*/
public class WsPreloadAnimationRsp extends BaseResponse {
    @Override
    public WsPreloadAnimationRsp fromMap(HippyMap map) {
        WsPreloadAnimationRsp tmp = new WsPreloadAnimationRsp();

        tmp.code = map.getLong("code");

        tmp.message = map.getString("message");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushLong("code", this.code);

        out.pushString("message", this.message);

        return out;
    }
}
