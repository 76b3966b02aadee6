/*
 * Request with no payload: fromMap ignores the map and returns a new empty instance, and toMap
 * always returns an empty Hippy map.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class WebContainShowEventReq extends BaseRequest {



    @Override
    public WebContainShowEventReq fromMap(HippyMap map) {

        WebContainShowEventReq obj = new WebContainShowEventReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();


        return map;
    }

}
