/*
 * Response carrying a popup flag with the inherited code and message, all keyed in a Hippy map by
 * field name.
 */
package com.lordaren.pigeon.api.qmkege.followGuide;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ShowPopRsp extends BaseResponse {
    public Boolean show; // 是否需要弹窗

    @Override
    public ShowPopRsp fromMap(HippyMap map) {
        ShowPopRsp obj = new ShowPopRsp();
        obj.show = map.getBoolean("show");
        // code and message are inherited fields, copied in the same way as the flag.
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("show", show);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
