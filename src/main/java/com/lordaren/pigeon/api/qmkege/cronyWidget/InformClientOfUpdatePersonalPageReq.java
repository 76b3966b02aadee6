/*
 * Wraps one numeric uid and moves it between the field and the "uid" key of a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.cronyWidget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class InformClientOfUpdatePersonalPageReq extends BaseRequest{

    public Long uid;

    @Override
    public InformClientOfUpdatePersonalPageReq fromMap(HippyMap params) {
        InformClientOfUpdatePersonalPageReq data = new InformClientOfUpdatePersonalPageReq();
        // This uid is a Long, while JumpToHomeReq carries uid as a String, so maps for the two
        // requests need differently typed values.
        data.uid = params.getLong("uid");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("uid", this.uid);
        return data;
    }

}
