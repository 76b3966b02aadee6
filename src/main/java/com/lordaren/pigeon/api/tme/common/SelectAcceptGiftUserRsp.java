/*
 * Response returning the chosen user ids as a HippyArray with the inherited code and message, read
 * from a HippyMap into a new object and written back under the same keys.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SelectAcceptGiftUserRsp extends BaseResponse {
    // 选择接收礼物的用户id列表
    public HippyArray selectUserIdList = new HippyArray();

    @Override
    public SelectAcceptGiftUserRsp fromMap(HippyMap map) {
        SelectAcceptGiftUserRsp success = new SelectAcceptGiftUserRsp();
        // The array from the map replaces the default empty one; its entries are not examined
        // here.
        success.selectUserIdList = map.getArray("selectUserIdList");
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("selectUserIdList",selectUserIdList);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
