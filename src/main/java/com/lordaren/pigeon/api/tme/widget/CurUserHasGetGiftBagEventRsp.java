/*
 * Response holding an array "list" plus the inherited code and message, converted both ways
 * through a Hippy map.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

//  js返回的数据 rsp 字段
public class CurUserHasGetGiftBagEventRsp extends BaseResponse {

    public HippyArray list = new HippyArray();

    @Override
    public CurUserHasGetGiftBagEventRsp fromMap(HippyMap map) {

        CurUserHasGetGiftBagEventRsp obj = new CurUserHasGetGiftBagEventRsp();

        // The array read here replaces the empty one created at field initialization, so an
        // instance built by fromMap carries exactly what the map held under "list", not that
        // default.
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
