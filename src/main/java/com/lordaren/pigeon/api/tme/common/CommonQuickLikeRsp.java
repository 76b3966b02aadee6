/*
 * Response with a Boolean success flag plus the inherited code and message, each read from and
 * pushed to a HippyMap under the key named after its field.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CommonQuickLikeRsp extends BaseResponse {
    // 是否成功
    public Boolean isSuccess;

    @Override
    public CommonQuickLikeRsp fromMap(HippyMap map) {
        CommonQuickLikeRsp success = new CommonQuickLikeRsp();
        // Each key is read with the getter matching its field's type: getBoolean for the flag,
        // getLong for code, getString for message.
        success.isSuccess = map.getBoolean("isSuccess");
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("isSuccess",isSuccess);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
