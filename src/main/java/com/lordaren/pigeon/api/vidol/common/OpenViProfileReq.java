/*
 * Carries one robotid string and converts it to and from a HippyMap under that same key; fromMap
 * builds a new instance instead of filling the receiver, so callers must use its return value.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenViProfileReq extends BaseRequest {
    public String robotid;

    @Override
    public OpenViProfileReq fromMap(HippyMap data) {
        OpenViProfileReq openViProfileReq = new OpenViProfileReq();
        openViProfileReq.robotid = data.getString("robotid");
        return openViProfileReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("robotid", this.robotid);
        return data;
    }
}
