/*
 * Wraps one Long isActive and copies it between the field and the "isActive" key of a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.elder;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ElderModeStatusReq extends BaseRequest{

    /**
     * A number rather than a Boolean, read with getLong and written with pushLong, the same as in
     * ElderModeStatusRsp.
     */
    public Long isActive;

    @Override
    public ElderModeStatusReq fromMap(HippyMap params) {
        ElderModeStatusReq data = new ElderModeStatusReq();
        data.isActive = params.getLong("isActive");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("isActive", this.isActive);
        return data;
    }

}
