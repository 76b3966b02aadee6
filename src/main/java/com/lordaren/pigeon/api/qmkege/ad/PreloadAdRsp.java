/*
 * Holds the preload result: a subcode, a message, a Boolean saying whether preloading succeeded,
 * and the inherited code. Each conversion mirrors the other key for key.
 */
package com.lordaren.pigeon.api.qmkege.ad;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 预加载广告 输出参数
 */
public class PreloadAdRsp extends BaseResponse {
    /**
     * 错误码
     */
    public Long subcode;
    /**
     * 结果描述
     */
    public String message;
    /**
     * 预加载成功或失败
     */
    public Boolean preLoadRewardSuccess;
    /**
     * Returns a new instance populated from map and leaves the receiver unchanged, so callers must
     * keep the returned object.
     */
    @Override
    public PreloadAdRsp fromMap(HippyMap map) {
        PreloadAdRsp obj = new PreloadAdRsp();
        obj.subcode = map.getLong("subcode");
        obj.message = map.getString("message");
        obj.preLoadRewardSuccess = map.getBoolean("preLoadRewardSuccess");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    /**
     * Pushes each field with no null check, under the same keys that fromMap reads.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("subcode", subcode);
        map.pushString("message", message);
        map.pushBoolean("preLoadRewardSuccess", preLoadRewardSuccess);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
