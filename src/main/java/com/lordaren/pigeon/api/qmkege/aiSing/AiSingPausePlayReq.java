/*
 * Carries the callback id for pausing, resuming or returning to the preview page, under the
 * underscored key call_back_id.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl*****点击暂停，恢复播放，返回试听页面 输入参数
 */
public class AiSingPausePlayReq extends BaseRequest {
    /**
     * 回调id
     */
    public String call_back_id;
    /**
     * Returns a new request read from map; this instance is not modified.
     */
    @Override
    public AiSingPausePlayReq fromMap(HippyMap map) {
        AiSingPausePlayReq obj = new AiSingPausePlayReq();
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
