/*
 * Response holding an array "list" plus the inherited code and message, converted both ways
 * through a Hippy map.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CurNewUserHasGetGiftBagEventRsp extends BaseResponse {

    public HippyArray list = new HippyArray();

    @Override
    public CurNewUserHasGetGiftBagEventRsp fromMap(HippyMap map) {

        CurNewUserHasGetGiftBagEventRsp obj = new CurNewUserHasGetGiftBagEventRsp();

        // The array from the map replaces the empty one created at field initialization, so
        // instances from fromMap hold exactly what the map had under "list".
        obj.list = map.getArray("list");

        obj.code = map.getLong("code");
        obj.message = map.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushArray("list", this.list);

        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }

}
