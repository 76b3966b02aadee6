/*
 * Defines a request with no fields. fromMap ignores its HippyMap argument and returns a new
 * instance, and toMap always returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyiThemeIdReq extends BaseRequest {
    @Override
    public NotifyiThemeIdReq fromMap(HippyMap evvivoMap) {
        NotifyiThemeIdReq result = new NotifyiThemeIdReq();
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        return result;
    }

}
