/*
 * Response holding a numeric status plus the inherited code and message, each stored in a Hippy
 * map under its field name.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GameDownloadReportRsp extends BaseResponse {
    public Long status;

    @Override
    public GameDownloadReportRsp fromMap(HippyMap map) {
        GameDownloadReportRsp obj = new GameDownloadReportRsp();
        // status, code and message are read independently; none depends on another being present.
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
