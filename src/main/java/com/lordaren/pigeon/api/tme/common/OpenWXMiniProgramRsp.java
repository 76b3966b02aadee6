/*
 * Response whose isSuccess is a Long rather than a Boolean, plus the inherited code and message,
 * read from and written to a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenWXMiniProgramRsp extends BaseResponse {
    // 跳转结果 0 启动成功 其他失败
    public Long isSuccess;

    @Override
    public OpenWXMiniProgramRsp fromMap(HippyMap map) {
        OpenWXMiniProgramRsp success = new OpenWXMiniProgramRsp();
        // Since 0 marks a successful launch here, compare this value against 0 instead of treating
        // it as a true/false flag.
        success.isSuccess = map.getLong("isSuccess");
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("isSuccess",isSuccess);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
