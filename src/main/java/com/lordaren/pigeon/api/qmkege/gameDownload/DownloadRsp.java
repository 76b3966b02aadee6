/*
 * Response with a numeric result and the inherited code and message, all keyed in a Hippy map by
 * field name.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DownloadRsp extends BaseResponse {
    public Long result;

    @Override
    public DownloadRsp fromMap(HippyMap map) {
        // Returns a new instance instead of updating this one.
        DownloadRsp obj = new DownloadRsp();
        obj.result = map.getLong("result");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("result", result);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
