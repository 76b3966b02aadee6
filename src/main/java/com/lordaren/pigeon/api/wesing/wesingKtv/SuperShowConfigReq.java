/*
 * Request with four Long settings and a superShowId string, copied field by field between a
 * HippyMap and a new instance under keys that match the field names.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SuperShowConfigReq extends BaseRequest {
    public Long type;
    public Long nextStatus;
    public Long sendGiftKBGoal;
    public Long scoreModel;
    public String superShowId;

    @Override
    public SuperShowConfigReq fromMap(HippyMap data) {
        SuperShowConfigReq req_data = new SuperShowConfigReq();
        req_data.type = data.getLong("type");
        req_data.nextStatus = data.getLong("nextStatus");
        // The key and the field name keep the mixed-case "KB" spelling; toMap writes the same
        // string, so the value survives a round trip.
        req_data.sendGiftKBGoal = data.getLong("sendGiftKBGoal");
        req_data.scoreModel = data.getLong("scoreModel");
        req_data.superShowId = data.getString("superShowId");
        return req_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("type", type);
        data.pushLong("nextStatus", nextStatus);
        data.pushLong("sendGiftKBGoal", sendGiftKBGoal);
        data.pushLong("scoreModel", scoreModel);
        data.pushString("superShowId", superShowId);
        return data;
    }
}
