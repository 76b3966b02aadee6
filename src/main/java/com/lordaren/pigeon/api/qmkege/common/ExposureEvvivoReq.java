/*
 * Wraps a single Long, uAppearStyle, for the bridge. fromMap copies it into a fresh request, and
 * toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ExposureEvvivoReq extends BaseRequest {
    public Long uAppearStyle;


    @Override
    public ExposureEvvivoReq fromMap(HippyMap request) {
        ExposureEvvivoReq req = new ExposureEvvivoReq();
        req.uAppearStyle = request.getLong("uAppearStyle");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("uAppearStyle", uAppearStyle);

        return map;
    }
}
