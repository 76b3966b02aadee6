package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl*****退出录音 输入参数
 */
public class AiSingCloseRecordReq extends BaseRequest {
    /**
     * 回调id
     */
    public String call_back_id;
    /**
     * The underscored key call_back_id must match the Evvivo side exactly. fromMap returns a new
     * object.
     */
    @Override
    public AiSingCloseRecordReq fromMap(HippyMap map) {
        AiSingCloseRecordReq obj = new AiSingCloseRecordReq();
        obj.call_back_id = map.getString("call_back_id");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("call_back_id", call_back_id);
        return map;
    }

}
