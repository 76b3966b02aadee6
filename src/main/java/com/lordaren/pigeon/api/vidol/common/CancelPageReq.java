/*
 * Holds the projectName string for a cancel-page request and converts it to and from a HippyMap
 * under the same key; fromMap produces a new instance rather than updating the receiver.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CancelPageReq extends BaseRequest {
    public String projectName;

    @Override
    public CancelPageReq fromMap(HippyMap data) {
        CancelPageReq cancelPageReq = new CancelPageReq();
        cancelPageReq.projectName = data.getString("projectName");
        return cancelPageReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("projectName", this.projectName);
        return data;
    }
}
