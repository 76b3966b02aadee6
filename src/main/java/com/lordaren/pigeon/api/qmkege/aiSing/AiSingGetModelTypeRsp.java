/*
 * Returns the scoring model type as a Long together with the inherited code and message, each
 * under a key matching its field name.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * *****本地打分dsl*****打分模型类型 输出参数
 */
public class AiSingGetModelTypeRsp extends BaseResponse {
    /**
     * 打分模型类型
     */
    public Long type;
    /**
     * Reads type first, then the BaseResponse fields, into a new object that is returned.
     */
    @Override
    public AiSingGetModelTypeRsp fromMap(HippyMap map) {
        AiSingGetModelTypeRsp obj = new AiSingGetModelTypeRsp();
        obj.type = map.getLong("type");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("type", type);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
