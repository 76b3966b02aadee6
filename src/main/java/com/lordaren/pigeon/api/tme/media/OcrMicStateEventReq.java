/*
 * An empty request for the state event: fromMap returns a new instance without reading data, and
 * toMap yields an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

// 答题原生Ocr消息事件同步
public class OcrMicStateEventReq extends BaseRequest {
    @Override
    public OcrMicStateEventReq fromMap(HippyMap data) {
        return new OcrMicStateEventReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }

}
