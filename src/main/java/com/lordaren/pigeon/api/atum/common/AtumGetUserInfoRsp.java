/*
 * Response wrapping a nested UserInfo plus code and message. fromMap converts the "userInfo"
 * sub-map through UserInfo.fromMap only when it is present, and leaves the field null otherwise.
 * toMap calls userInfo.toMap() directly, so userInfo must be set before it is called.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AtumGetUserInfoRsp extends BaseResponse {
    /**
     * userInfo
     */
    public UserInfo userInfo;

    @Override
    public AtumGetUserInfoRsp fromMap(HippyMap map) {
        AtumGetUserInfoRsp data = new AtumGetUserInfoRsp();
        HippyMap mapuserInfo = map.getMap("userInfo");
        if (mapuserInfo != null) {
            data.userInfo = new UserInfo().fromMap(mapuserInfo);
        }
       data.code = map.getLong("code");
       data.message = map.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushMap("userInfo", userInfo.toMap());
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
