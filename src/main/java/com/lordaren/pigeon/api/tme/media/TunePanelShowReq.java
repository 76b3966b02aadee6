/*
 * A request with one isOriginal value, held as a Long and moved with getLong and pushLong rather
 * than as a boolean, under the "isOriginal" key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TunePanelShowReq extends BaseRequest {
    public Long isOriginal;

    @Override
    public TunePanelShowReq fromMap(HippyMap from) {
        TunePanelShowReq to = new TunePanelShowReq();
        to.isOriginal = from.getLong("isOriginal");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushLong("isOriginal", isOriginal);
        return to;
    }
}
