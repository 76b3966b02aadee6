/*
 * Response reporting a progress number with the inherited code and message, each mapped to the
 * Hippy key of the same name.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnGameDownloadProgressRsp extends BaseResponse {
    public Long progress;

    @Override
    public OnGameDownloadProgressRsp fromMap(HippyMap map) {
        OnGameDownloadProgressRsp obj = new OnGameDownloadProgressRsp();
        // progress is copied as given, with no range check or scaling.
        obj.progress = map.getLong("progress");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("progress", progress);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
