/*
 * Request with no fields: fromMap ignores its input and returns a new empty instance, and toMap
 * returns an empty Hippy map.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnGameDownloadProgressReq extends BaseRequest {
    @Override
    public OnGameDownloadProgressReq fromMap(HippyMap map) {
        return new OnGameDownloadProgressReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
