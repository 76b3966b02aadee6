/*
 * Carries one callback id for leaving the preview page, converted to and from a HippyMap under the
 * key call_back_id.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl*****试听页面退出试听 输入参数
 */
public class AiSingExitPreviewReq extends BaseRequest {
    /**
     * 回调id
     */
    public String call_back_id;
    /**
     * Creates a separate instance, so call it on any throwaway object and use the result.
     */
    @Override
    public AiSingExitPreviewReq fromMap(HippyMap map) {
        AiSingExitPreviewReq obj = new AiSingExitPreviewReq();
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
