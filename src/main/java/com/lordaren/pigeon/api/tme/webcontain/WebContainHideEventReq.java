/*
 * Request with no payload: fromMap ignores the map and returns a new empty instance, and toMap
 * always returns an empty Hippy map.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WebContainHideEventReq extends BaseRequest {



    @Override
    public WebContainHideEventReq fromMap(HippyMap map) {

        WebContainHideEventReq obj = new WebContainHideEventReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();


        return map;
    }

}
