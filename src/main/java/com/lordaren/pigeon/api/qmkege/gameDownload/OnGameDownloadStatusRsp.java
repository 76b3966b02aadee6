/*
 * Response carrying a numeric status with the inherited code and message, converted to and from a
 * Hippy map keyed by field name.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnGameDownloadStatusRsp extends BaseResponse {
    public Long status;

    @Override
    public OnGameDownloadStatusRsp fromMap(HippyMap map) {
        OnGameDownloadStatusRsp obj = new OnGameDownloadStatusRsp();
        // status is copied as given; this class attaches no meaning to its values.
        obj.status = map.getLong("status");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("status", status);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
