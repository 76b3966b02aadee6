/*
 * Response for the pet upgrade notice, holding only the code and message inherited from
 * BaseResponse, which fromMap and toMap move under the keys "code" and "message".
 */
package com.lordaren.pigeon.api.wesing.wSFamilyPet;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 小家族宠物升级通知
 */
public class WsNotifyPetUpgradeRsp extends BaseResponse {
    @Override
    public WsNotifyPetUpgradeRsp fromMap(HippyMap args) {
        // A new instance is built and returned, so the object fromMap is called on stays
        // unchanged.
        WsNotifyPetUpgradeRsp rsp = new WsNotifyPetUpgradeRsp();
        rsp.code = args.getLong("code");
        rsp.message = args.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
