/*
 * Response carrying a numeric mode plus the inherited code and message, copied between fields and
 * HippyMap entries of the same names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LiveInteractGameWindowChangeRsp extends BaseResponse {
    public Long mode;

    @Override
    public LiveInteractGameWindowChangeRsp fromMap(HippyMap dataObject) {
        LiveInteractGameWindowChangeRsp realObject = new LiveInteractGameWindowChangeRsp();
        // mode is read as a Long, and nothing here gives its values a meaning or a range.
        realObject.mode = dataObject.getLong("mode");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushLong("mode", this.mode);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
