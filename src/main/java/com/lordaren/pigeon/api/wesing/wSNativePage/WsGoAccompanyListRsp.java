/*
 * Response to opening the accompaniment search page, with no fields beyond the inherited code and
 * message. fromMap reads them into a new instance, and toMap writes them back under the same two
 * keys.
 */
package com.lordaren.pigeon.api.wesing.wSNativePage;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 跳转伴奏歌曲搜索页
 */
public class WsGoAccompanyListRsp extends BaseResponse {
    @Override
    public WsGoAccompanyListRsp fromMap(HippyMap args) {
        WsGoAccompanyListRsp rsp = new WsGoAccompanyListRsp();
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
