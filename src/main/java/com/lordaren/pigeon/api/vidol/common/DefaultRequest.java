/*
 * Request shape carrying only a Long id; toMap writes it under the key id, and fromMap reads that
 * key into a newly built instance.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DefaultRequest extends BaseRequest {
    public Long id;

    @Override
    public DefaultRequest fromMap(HippyMap map) {
        DefaultRequest request = new DefaultRequest();
        request.id = map.getLong("id");
        return request;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("id", this.id);
        return map;
    }
}
