/*
 * Response that carries only the inherited code and message, mapped to and from the HippyMap keys
 * "code" and "message".
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenSongSelectionRsp extends BaseResponse {

    @Override
    public OpenSongSelectionRsp fromMap(HippyMap data) {
        OpenSongSelectionRsp rsp_data = new OpenSongSelectionRsp();
        rsp_data.code = data.getLong("code");
        rsp_data.message = data.getString("message");
        return rsp_data;
    }

    @Override
    public HippyMap toMap() {
        // These keys must match the ones fromMap reads, so a toMap result can be parsed back.
        HippyMap data = new HippyMap();
        data.pushLong("code", code);
        data.pushString("message", message);
        return data;
    }
}
