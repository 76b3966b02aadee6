/*
 * Request with a Boolean and a String, moved between an object and a Hippy map under the keys
 * "enable" and "show".
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdateMicStatusReq extends BaseRequest {

    // 是否静音
    public Boolean enable;

    // 麦克图表显示
    public String show;


    @Override
    public UpdateMicStatusReq fromMap(HippyMap map) {

        UpdateMicStatusReq obj = new UpdateMicStatusReq();

        obj.enable = map.getBoolean("enable");
        // "show" is kept as text, not as a flag, so any string value passes through unchanged.
        obj.show = map.getString("show");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushBoolean("enable", this.enable);
        map.pushString("show", this.show);

        return map;
    }

}
