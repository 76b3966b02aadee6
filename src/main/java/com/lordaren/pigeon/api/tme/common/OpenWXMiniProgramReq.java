/*
 * Request naming a mini program to open: its app id, page path, environment type and an extra data
 * string, each moved between a HippyMap and a new object under its field name.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenWXMiniProgramReq extends BaseRequest {
    // 小程序AppID
    public String appId;
    // 小程序页面路径，例：pages/me/success/index
    public String path;
    // 小程序环境类型，0-正式版，1-开发版，2-体验版
    public Long miniProgramType;
    // 跳转业务数据
    public String extraData;

    @Override
    public OpenWXMiniProgramReq fromMap(HippyMap map) {
        OpenWXMiniProgramReq success = new OpenWXMiniProgramReq();
        success.appId = map.getString("appId");
        success.path = map.getString("path");
        // miniProgramType is stored as read, so a value outside 0 to 2 passes through unchecked.
        success.miniProgramType = map.getLong("miniProgramType");
        success.extraData = map.getString("extraData");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("appId",appId);
        map.pushString("path",path);
        map.pushLong("miniProgramType",miniProgramType);
        map.pushString("extraData",extraData);
        return map;
    }
}
