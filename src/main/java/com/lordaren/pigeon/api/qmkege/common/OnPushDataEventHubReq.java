/*
 * Represents a request without parameters: fromMap returns a new empty instance whatever the
 * input, and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 事件分发
 */
public class OnPushDataEventHubReq extends BaseRequest {

    @Override
    public OnPushDataEventHubReq fromMap(HippyMap request) {
        return new OnPushDataEventHubReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
