/*
 * Response adding a Long "cacheTime" to the inherited code and message, converted both ways
 * through a Hippy map under matching keys.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class UpdatePackageLisEventRsp extends BaseResponse {

    public Long cacheTime;

    @Override
    public UpdatePackageLisEventRsp fromMap(HippyMap map) {

        UpdatePackageLisEventRsp obj = new UpdatePackageLisEventRsp();

        // cacheTime is copied as a plain number; no unit, range or default is applied here, so the
        // value read is exactly the value toMap later writes.
        obj.cacheTime = map.getLong("cacheTime");

        obj.code = map.getLong("code");
        obj.message = map.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushLong("cacheTime", this.cacheTime);

        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }

}
