/*
 * Returns the isActive number together with the inherited code and message, mapping all three to
 * HippyMap keys named after the fields.
 */
package com.lordaren.pigeon.api.qmkege.elder;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ElderModeStatusRsp extends BaseResponse {

    public Long isActive;

    @Override
    public ElderModeStatusRsp fromMap(HippyMap params) {
        // fromMap fills and returns a new instance, leaving the receiver's isActive, code and
        // message unchanged.
        ElderModeStatusRsp data = new ElderModeStatusRsp();
        data.isActive = params.getLong("isActive");
        data.code = params.getLong("code");
        data.message = params.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("isActive", this.isActive);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }

}
