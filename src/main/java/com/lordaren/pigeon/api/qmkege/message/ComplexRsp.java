package com.lordaren.pigeon.api.qmkege.message;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ComplexRsp extends BaseResponse {

    /**
     * 类型
     */
    public Long type;
    /**
     * 数组
     */
    public HippyArray list = new HippyArray();

    public ComplexRsp() {
    }

    @Override
    public ComplexRsp fromMap(HippyMap map) {
        ComplexRsp obj;
        obj = new ComplexRsp();
        obj.type = map.getLong("type");
        // The decoded array overwrites the empty default. Its elements stay raw Evvivo values and
        // are not turned into typed objects here.
        obj.list = map.getArray("list");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("type", type);
        map.pushArray("list", list);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
