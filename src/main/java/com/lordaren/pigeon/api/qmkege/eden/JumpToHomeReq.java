/*
 * Holds a uid as a String and copies it between the field and the "uid" key of a HippyMap in
 * fromMap and toMap.
 */
package com.lordaren.pigeon.api.qmkege.eden;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToHomeReq extends BaseRequest{

    public String uid;

    @Override
    public JumpToHomeReq fromMap(HippyMap params) {
        JumpToHomeReq data = new JumpToHomeReq();
        // Read with getString, unlike the Long uid of InformClientOfUpdatePersonalPageReq.
        data.uid = params.getString("uid");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("uid", this.uid);
        return data;
    }

}
