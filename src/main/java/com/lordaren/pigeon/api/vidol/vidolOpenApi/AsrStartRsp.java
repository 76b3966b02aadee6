/*
 * Maps a start result to and from a Hippy map: its own returnCode and msg plus the code and
 * message inherited from BaseResponse, four keys in all.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AsrStartRsp extends BaseResponse{
    /**
     * 启动结果
     */
    public Long returnCode;
    /**
     * 错误信息
     */
    public String msg;

    @Override
    public AsrStartRsp fromMap(HippyMap evvivoMap) {
        AsrStartRsp data = new AsrStartRsp();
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
