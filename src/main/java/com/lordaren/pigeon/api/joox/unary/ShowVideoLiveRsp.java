/*
 * Maps a video live response holding only the inherited code and message to and from a HippyMap.
 */
package com.lordaren.pigeon.api.joox.unary;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ShowVideoLiveRsp extends BaseResponse {

    @Override
    public ShowVideoLiveRsp fromMap(HippyMap map) {
        ShowVideoLiveRsp rsp = new ShowVideoLiveRsp();
        // code is read as a long and message as a string, the same types toMap pushes.
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
