/*
 * Carries a single Long position as a request payload under the key position, in both fromMap and
 * toMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OcrMicSeekPositionReq extends BaseRequest {
    public Long position;

    @Override
    public OcrMicSeekPositionReq fromMap(HippyMap data) {
        // A new object is returned, leaving the receiver unchanged.
        OcrMicSeekPositionReq instance = new OcrMicSeekPositionReq();
        instance.position = (Long) data.getLong("position");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("position", position);
        return evvivoMap;
    }

}
