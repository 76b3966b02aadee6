/*
 * Carries whether the original vocal track is active as a Long, isOriginal, where 0 means
 * accompaniment and 1 means original. The inherited code and message are not converted.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 是否原唱
 */
public class OriginalStateUpdate extends BaseResponse {
    // 是否原唱 0:伴唱，1:原唱
    public Long isOriginal;

    @Override
    public OriginalStateUpdate fromMap(HippyMap data) {
        OriginalStateUpdate instance = new OriginalStateUpdate();
        // isOriginal is a Long, not a Boolean, so values other than 0 and 1 pass through
        // unchanged.
        instance.isOriginal = (Long) data.getLong("isOriginal");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("isOriginal", isOriginal);
        return evvivoMap;
    }

}
