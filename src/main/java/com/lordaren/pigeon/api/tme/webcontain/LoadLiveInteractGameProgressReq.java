/*
 * Request carrying a single progress value as a Long: fromMap copies the "progress" entry into a
 * new instance, and toMap writes it back.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LoadLiveInteractGameProgressReq extends BaseRequest {
    public Long progress;

    @Override
    public LoadLiveInteractGameProgressReq fromMap(HippyMap dataObject) {
        LoadLiveInteractGameProgressReq realObject = new LoadLiveInteractGameProgressReq();
        realObject.progress = dataObject.getLong("progress");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        // No range is enforced on progress here, so whatever value is set goes into the map
        // unchanged.
        dataObject.pushLong("progress", this.progress);
        return dataObject;
    }
}
