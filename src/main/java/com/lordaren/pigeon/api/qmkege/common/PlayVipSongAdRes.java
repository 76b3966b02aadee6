/*
 * Maps the reward outcome of a VIP song ad, a boolean isReward plus the inherited code and
 * message, between a HippyMap and a response.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PlayVipSongAdRes extends BaseResponse {
    /**
     * 是否获得奖励
     * bool类型
     */
    public Boolean isReward;

    @Override
    public PlayVipSongAdRes fromMap(HippyMap map) {
        PlayVipSongAdRes obj = new PlayVipSongAdRes();
        // isReward is the one boolean here, so it uses getBoolean while code uses getLong.
        obj.isReward = map.getBoolean("isReward");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushBoolean("isReward", isReward);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
