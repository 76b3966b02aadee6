/*
 * An empty request with no fields: fromMap ignores data, and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PKWaitMsgReq extends BaseRequest {

    @Override
    public PKWaitMsgReq fromMap(HippyMap data) {
        return new PKWaitMsgReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }

}
