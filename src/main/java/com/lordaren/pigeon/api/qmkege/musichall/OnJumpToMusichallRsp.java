/*
 * Returns where to navigate: a Long route mode, an album id and a source page string. It also
 * carries the inherited code and message, all copied between a HippyMap and the fields.
 */
package com.lordaren.pigeon.api.qmkege.musichall;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnJumpToMusichallRsp extends BaseResponse {

    /**
     * 模式
     */
    public Long route;
    /**
     * 专辑id
     */
    public String albumMid;
    /**
     * 跳转来源
     */
    public String fromPage;

    public OnJumpToMusichallRsp() {
    }

    @Override
    public OnJumpToMusichallRsp fromMap(HippyMap map) {
        OnJumpToMusichallRsp obj;
        obj = new OnJumpToMusichallRsp();
        // route is read as a plain number and is not checked against any set of modes here, so any
        // value passes through to the caller.
        obj.route = map.getLong("route");
        obj.albumMid = map.getString("albumMid");
        obj.fromPage = map.getString("fromPage");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("route", route);
        map.pushString("albumMid", albumMid);
        map.pushString("fromPage", fromPage);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
