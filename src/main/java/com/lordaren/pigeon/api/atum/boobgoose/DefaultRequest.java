/*
 * Request with no fields: fromMap ignores its argument and returns a new empty instance, and toMap
 * always returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.atum.boobgoose;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DefaultRequest extends BaseRequest {
    @Override
    public DefaultRequest fromMap(HippyMap map) {
        DefaultRequest data = new DefaultRequest();
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
