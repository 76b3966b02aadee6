/*
 * Carries the result of an ad id request: a subcode and message, the reward ad id and its short
 * form used for reporting, plus the code inherited from BaseResponse. fromMap and toMap use the
 * same key names, so what one writes the other reads back.
 */
package com.lordaren.pigeon.api.qmkege.ad;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 获取Adid 输出参数
 */
public class GetAdIdRsp extends BaseResponse {
    /**
     * 错误码
     */
    public Long subcode;
    /**
     * 结果描述
     */
    public String message;
    /**
     * 广告id
     */
    public String rewardAdid;
    /**
     * 短广告id，用于上报，大部分情况下 rewardAdid与shortRewardAdid值一致
     */
    public String shortRewardAdid;
    /**
     * Builds and returns a fresh object instead of filling this one, so the receiver serves only
     * to reach the method.
     */
    @Override
    public GetAdIdRsp fromMap(HippyMap map) {
        GetAdIdRsp obj = new GetAdIdRsp();
        obj.subcode = map.getLong("subcode");
        obj.message = map.getString("message");
        obj.rewardAdid = map.getString("rewardAdid");
        obj.shortRewardAdid = map.getString("shortRewardAdid");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("subcode", subcode);
        map.pushString("message", message);
        map.pushString("rewardAdid", rewardAdid);
        map.pushString("shortRewardAdid", shortRewardAdid);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
