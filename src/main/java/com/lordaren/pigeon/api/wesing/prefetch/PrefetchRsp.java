/*
 * Holds a prefetch result as it crosses the Hippy bridge: the echoed fid and cmd, the data string,
 * a subcode, start and end timestamps, and the inherited code and message. fromMap and toMap tie
 * each field to a map key spelled the same way. Renaming a field leaves the wire key as it is, but
 * editing a string literal changes what the other side must send or read.
 */
package com.lordaren.pigeon.api.wesing.prefetch;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PrefetchRsp extends BaseResponse {
    /**
     * 游戏ID
     */
    public String fid;
    /**
     * cmd命令字
     */
    public String cmd;
    /**
     * 数据内容
     */
    public String data;
    /**
     * 业务错误码
     */
    public Long subcode;
    /**
     * 请求开始时间戳
     */
    public Long requestStartTime;
    /**
     * 请求结束时间戳
     */
    public Long requestEndTime;
    /**
     * Reads the prefetch-specific fields first and then the inherited code and message, all into a
     * new instance, so this object is not modified.
     */
    @Override
    public PrefetchRsp fromMap(HippyMap evvivoMap) {
        PrefetchRsp obj = new PrefetchRsp();
        obj.fid = evvivoMap.getString("fid");
        obj.cmd = evvivoMap.getString("cmd");
        obj.data = evvivoMap.getString("data");
        obj.subcode = evvivoMap.getLong("subcode");
        obj.requestStartTime = evvivoMap.getLong("requestStartTime");
        obj.requestEndTime = evvivoMap.getLong("requestEndTime");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("fid", fid);
        evvivoMap.pushString("cmd", cmd);
        evvivoMap.pushString("data", data);
        evvivoMap.pushLong("subcode", subcode);
        evvivoMap.pushLong("requestStartTime", requestStartTime);
        evvivoMap.pushLong("requestEndTime", requestEndTime);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
