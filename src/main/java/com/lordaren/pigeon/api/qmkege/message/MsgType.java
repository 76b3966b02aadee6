/*
 * Holds a message string, a line number and two raw HippyArrays, converted to and from a HippyMap
 * under keys matching the field names.
 */
package com.lordaren.pigeon.api.qmkege.message;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

/**
 * 消息类型
 */
public class MsgType extends PigeonAbsObject {

    public String msg;
    public Long line;
    /**
     * 数组
     */
    public HippyArray url = new HippyArray();
    /**
     * 数组1
     */
    public HippyArray arr = new HippyArray();

    @Override
    public MsgType fromMap(HippyMap map) {
        MsgType obj;
        obj = new MsgType();
        obj.msg = map.getString("msg");
        obj.line = map.getLong("line");
        // Both arrays are replaced by what getArray returns, discarding the empty defaults. Their
        // elements are not converted into typed objects.
        obj.url = map.getArray("url");
        obj.arr = map.getArray("arr");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("msg", msg);
        map.pushLong("line", line);
        map.pushArray("url", url);
        map.pushArray("arr", arr);
        return map;
    }
}
