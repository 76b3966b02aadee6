/*
 * Response carrying only a Boolean isSuccess; unlike the other responses here, its fromMap and
 * toMap do not read or write code or message.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class QuickCommentRsp extends BaseResponse {
    public Boolean isSuccess;

    @Override
    public QuickCommentRsp fromMap(HippyMap map) {
        QuickCommentRsp success = new QuickCommentRsp();
        // The returned object's code and message are therefore never set from the map.
        success.isSuccess = map.getBoolean("isSuccess");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("isSuccess",isSuccess);
        return map;
    }
}
