/*
 * Holds two numbers, operation and blackUid, and copies both between fields and HippyMap entries
 * named after them.
 */
package com.lordaren.pigeon.api.qmkege.eden;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyBlackStatusReq extends BaseRequest{

    public Long operation;
    public Long blackUid;

    @Override
    public NotifyBlackStatusReq fromMap(HippyMap params) {
        // fromMap returns a new instance, so the receiver's operation and blackUid are left
        // untouched and the result must be used.
        NotifyBlackStatusReq data = new NotifyBlackStatusReq();
        data.operation = params.getLong("operation");
        data.blackUid = params.getLong("blackUid");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("operation", this.operation);
        data.pushLong("blackUid", this.blackUid);
        return data;
    }

}
