/*
 * Response with no extra fields; only the inherited code and message are converted to and from a
 * HippyMap.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SongSelectionRsp extends BaseResponse {

    @Override
    public SongSelectionRsp fromMap(HippyMap data) {
        // A fresh object is returned; this one is not modified.
        SongSelectionRsp rsp_data = new SongSelectionRsp();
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
