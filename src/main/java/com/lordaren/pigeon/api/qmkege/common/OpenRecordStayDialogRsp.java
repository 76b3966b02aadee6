/*
 * Turns a record-stay dialog outcome from a HippyMap into a response and back, with the numeric
 * result key next to the inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenRecordStayDialogRsp extends BaseResponse {
    /**
     * 弹窗结果
     * number类型
     */
    public Long result;

    @Override
    public OpenRecordStayDialogRsp fromMap(HippyMap map) {
        OpenRecordStayDialogRsp obj = new OpenRecordStayDialogRsp();
        obj.result = map.getLong("result");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    /**
     * Writes the same three keys that fromMap reads, so a map produced here converts back to the
     * same field values.
     */
    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("result", result);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
