/*
 * Answers whether the local model exists with a Boolean yes, alongside the inherited code and
 * message.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * *****本地打分dsl*****本地模型是否存在 输出参数
 */
public class AiSingHasModelRsp extends BaseResponse {
    /**
     * 是否存在
     */
    public Boolean yes;
    /**
     * Populates a fresh instance; the receiver is only used to reach this method.
     */
    @Override
    public AiSingHasModelRsp fromMap(HippyMap map) {
        AiSingHasModelRsp obj = new AiSingHasModelRsp();
        obj.yes = map.getBoolean("yes");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    /**
     * Uses the same three keys that fromMap reads.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("yes", yes);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
