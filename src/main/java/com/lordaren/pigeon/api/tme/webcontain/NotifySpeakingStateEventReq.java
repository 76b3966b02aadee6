/*
 * Request with no fields, so both conversions are trivial: fromMap returns a new instance and
 * toMap an empty HippyMap, whatever the input holds.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifySpeakingStateEventReq extends BaseRequest {
    @Override
    public NotifySpeakingStateEventReq fromMap(HippyMap dataObject) {
        NotifySpeakingStateEventReq realObject = new NotifySpeakingStateEventReq();
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        return dataObject;
    }
}
