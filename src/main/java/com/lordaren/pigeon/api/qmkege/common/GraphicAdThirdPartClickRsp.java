/*
 * Carries a string adPosId plus the inherited code and message. fromMap reads those three keys
 * into a new instance, and toMap writes the same keys back in the same order.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GraphicAdThirdPartClickRsp extends BaseResponse {
    public String adPosId;


    @Override
    public GraphicAdThirdPartClickRsp fromMap(HippyMap data) {
        GraphicAdThirdPartClickRsp rsp = new GraphicAdThirdPartClickRsp();
        rsp.adPosId = data.getString("adPosId");
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("adPosId", adPosId);
        map.pushLong("code", code);
        map.pushString("message", message);

        return map;
    }
}
