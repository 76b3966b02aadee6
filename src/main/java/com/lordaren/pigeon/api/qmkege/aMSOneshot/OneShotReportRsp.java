/*
 * Maps a report response, holding a Boolean complete flag plus the inherited code and message, to
 * and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OneShotReportRsp extends BaseResponse {
    /**
     * The field is a boxed Boolean, so besides true and false it can be null.
     */
    public Boolean complete;

    @Override
    public OneShotReportRsp fromMap(HippyMap map) {
        OneShotReportRsp rsp = new OneShotReportRsp();
        // complete is read with getBoolean and written with pushBoolean under the same key.
        rsp.complete = map.getBoolean("complete");
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("complete", complete);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
