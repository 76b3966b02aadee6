/*
 * Request with no fields of its own: fromMap ignores the input map and returns a new instance, and
 * toMap always returns a new empty HippyMap.
 */
package com.lordaren.pigeon.api.qqmusic.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DefaultRequest extends BaseRequest {
    @Override
    public DefaultRequest fromMap(HippyMap map) {
        DefaultRequest success = new DefaultRequest();
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
