/*
 * Request to open the accompaniment song search page, carrying one long, frompage, which fromMap
 * reads into a new instance and toMap writes back under the same key.
 */
package com.lordaren.pigeon.api.wesing.wSNativePage;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 跳转伴奏歌曲搜索页
 */
public class WsGoAccompanyListReq extends BaseRequest {
    /**
     * The value is passed through as it is, since this class gives it no meaning of its own.
     */
    public Long frompage;

    @Override
    public WsGoAccompanyListReq fromMap(HippyMap args) {
        WsGoAccompanyListReq req = new WsGoAccompanyListReq();
        req.frompage = args.getLong("frompage");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("frompage", frompage);
        return map;
    }
}
