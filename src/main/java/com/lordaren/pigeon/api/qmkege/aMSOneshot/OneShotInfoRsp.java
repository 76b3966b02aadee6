/*
 * Maps an info response to and from a HippyMap, carrying a nested HippyMap under data plus the
 * inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.aMSOneshot;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OneShotInfoRsp extends BaseResponse {
    public HippyMap data;

    @Override
    public OneShotInfoRsp fromMap(HippyMap map) {
        OneShotInfoRsp rsp = new OneShotInfoRsp();
        // rsp.data stays null unless getMap finds a map under the key data.
        if (map.getMap("data") != null) {
            rsp.data = new HippyMap();
        }
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // data is written with pushMap under the same key fromMap checks with getMap.
        map.pushMap("data", data);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
