/*
 * Request with no payload: fromMap ignores its map and returns a fresh instance, and toMap always
 * produces an empty Hippy map for the call.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CurNewUserHasGetGiftBagEventReq extends BaseRequest {

    @Override
    public CurNewUserHasGetGiftBagEventReq fromMap(HippyMap map) {

        CurNewUserHasGetGiftBagEventReq obj = new CurNewUserHasGetGiftBagEventReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        
        return map;
    }

}
