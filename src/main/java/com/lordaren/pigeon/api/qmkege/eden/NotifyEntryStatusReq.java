/*
 * Request with one numeric code, moved between the field and the "code" key of a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.eden;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyEntryStatusReq extends BaseRequest{

    public Long code;

    @Override
    public NotifyEntryStatusReq fromMap(HippyMap params) {
        // Reads into a fresh object, so calling fromMap does not change this request's own code.
        NotifyEntryStatusReq data = new NotifyEntryStatusReq();
        data.code = params.getLong("code");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("code", this.code);
        return data;
    }

}
