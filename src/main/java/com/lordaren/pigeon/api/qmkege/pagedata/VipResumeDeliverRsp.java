/*
 * Response to a VIP resume submission carrying a Long status plus code and message. fromMap reads
 * these from a HippyMap into a new instance, and toMap writes them back under keys of the same
 * names.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * vip简历投递
 */
public class VipResumeDeliverRsp extends BaseResponse {

    // 结果
    public Long status;

    // 返回信息
    public String message;

    @Override
    public VipResumeDeliverRsp fromMap(HippyMap evvivoMap) {
        VipResumeDeliverRsp obj = new VipResumeDeliverRsp();
        // status, the submission result, is read first, before the response code.
        obj.status = evvivoMap.getLong("status");
        obj.message = evvivoMap.getString("message");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("status", status);
        map.pushString("message", message);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
