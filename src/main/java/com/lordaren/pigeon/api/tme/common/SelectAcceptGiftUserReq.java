/*
 * Request carrying an array of user ids and a selection type that says whether those ids are
 * included or excluded, moved between a HippyMap and a new object.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SelectAcceptGiftUserReq extends BaseRequest {
    // 选择接收礼物用户id列表
    public HippyArray selectUserIdList = new HippyArray();
    // 选择类型 0:不包含 1:包含
    public Long selectType;

    @Override
    public SelectAcceptGiftUserReq fromMap(HippyMap map) {
        SelectAcceptGiftUserReq success = new SelectAcceptGiftUserReq();
        // The id array from the map replaces the field's empty default, and selectType is stored
        // without checking that it is 0 or 1.
        success.selectUserIdList = map.getArray("selectUserIdList");
        success.selectType = map.getLong("selectType");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("selectUserIdList",selectUserIdList);
        map.pushLong("selectType", selectType);
        return map;
    }
}
