/*
 * Response carrying a code, a message text and a list of result entries kept as a raw HippyArray.
 * fromMap builds a new object from a map, and toMap writes the fields back under matching keys.
 */
package com.lordaren.pigeon.api.tme.magicBrush;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class MagicBrushMultiRsp extends BaseResponse {
    public Long code;

    public String msg;

    /**
     * Entries stay untyped inside the HippyArray, so callers decode each one themselves. The field
     * starts empty for objects built in Java and is replaced by fromMap.
     */
    public HippyArray dataList = new HippyArray();

    @Override
    public MagicBrushMultiRsp fromMap(HippyMap map) {
        MagicBrushMultiRsp instance = new MagicBrushMultiRsp();
        instance.code = map.getLong("code");
        instance.msg = map.getString("msg");
        instance.dataList = map.getArray("dataList");
        instance.code = map.getLong("code");
        instance.message = map.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", this.code);
        map.pushString("msg", this.msg);
        map.pushArray("dataList", this.dataList);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
