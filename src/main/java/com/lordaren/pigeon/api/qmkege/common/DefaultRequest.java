/*
 * Stands in for a request with no parameters: fromMap ignores its input, and toMap returns an
 * empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DefaultRequest extends BaseRequest {

    @Override
    public DefaultRequest fromMap(HippyMap request) {
        return new DefaultRequest();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
