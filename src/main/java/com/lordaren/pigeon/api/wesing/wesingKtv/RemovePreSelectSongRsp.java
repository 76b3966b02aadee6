/*
 * Response with only the inherited code and message, which fromMap reads into a new instance and
 * toMap writes into a new HippyMap.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class RemovePreSelectSongRsp extends BaseResponse {

    @Override
    public RemovePreSelectSongRsp fromMap(HippyMap data) {
        RemovePreSelectSongRsp rsp_data = new RemovePreSelectSongRsp();
        rsp_data.code = data.getLong("code");
        rsp_data.message = data.getString("message");
        return rsp_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("code", code);
        data.pushString("message", message);
        return data;
    }
}
