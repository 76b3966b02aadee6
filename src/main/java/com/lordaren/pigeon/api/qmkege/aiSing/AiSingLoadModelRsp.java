/*
 * Holds the outcome of loading a model: a Long code and a message, each converted under a key of
 * the same name.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * *****本地打分dsl*****加载模型 输出参数
 */
public class AiSingLoadModelRsp extends BaseResponse {
    /**
     * 模型准备完成后的回调id
     */
    public Long code;
    /**
     * Reads code and message from map into a new instance and returns it.
     */
    @Override
    public AiSingLoadModelRsp fromMap(HippyMap map) {
        AiSingLoadModelRsp obj = new AiSingLoadModelRsp();
        obj.code = map.getLong("code");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
