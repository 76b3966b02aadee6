/*
 * Maps a start result to and from a Hippy map: its own returnCode and msg plus the code and
 * message inherited from BaseResponse.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TapeStartRsp extends BaseResponse{
    /**
     * 返回码
     */
    public Long returnCode;
    /**
     * 错误信息
     */
    public String msg;

    @Override
    public TapeStartRsp fromMap(HippyMap evvivoMap) {
        TapeStartRsp data = new TapeStartRsp();
        data.returnCode = evvivoMap.getLong("returnCode");
        data.msg = evvivoMap.getString("msg");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("returnCode", returnCode);
        map.pushString("msg", msg);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
