/*
 * Response giving a show status, id and score model, plus a nested TJudgeInfo and the inherited
 * code and message. fromMap hands the nested map to TJudgeInfo.fromMap, and toMap hands the nested
 * object to TJudgeInfo.toMap.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SuperShowConfigRsp extends BaseResponse {
    public Long status;
    public String superShowId;
    public Long scoreModel;
    public TJudgeInfo judgeInfo;

    @Override
    public SuperShowConfigRsp fromMap(HippyMap data) {
        SuperShowConfigRsp rsp_data = new SuperShowConfigRsp();
        rsp_data.status = data.getLong("status");
        rsp_data.superShowId = data.getString("superShowId");
        rsp_data.scoreModel = data.getLong("scoreModel");
        HippyMap sub_data = data.getMap("judgeInfo");
        // A missing judgeInfo map leaves the field null instead of building an empty TJudgeInfo.
        if (sub_data != null) {
            rsp_data.judgeInfo = new TJudgeInfo().fromMap(sub_data);
        }
        rsp_data.code = data.getLong("code");
        rsp_data.message = data.getString("message");
        return rsp_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("status", status);
        data.pushString("superShowId", superShowId);
        data.pushLong("scoreModel", scoreModel);
        // Precondition: judgeInfo must be set, because its toMap is called directly.
        data.pushMap("judgeInfo", judgeInfo.toMap());
        data.pushLong("code", code);
        data.pushString("message", message);
        return data;
    }
}
