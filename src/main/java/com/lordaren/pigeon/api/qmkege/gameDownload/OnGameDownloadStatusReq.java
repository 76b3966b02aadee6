/*
 * Empty request: fromMap reads nothing from the map and returns a new instance, and toMap always
 * yields an empty Hippy map.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnGameDownloadStatusReq extends BaseRequest {
    @Override
    public OnGameDownloadStatusReq fromMap(HippyMap map) {
        return new OnGameDownloadStatusReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
