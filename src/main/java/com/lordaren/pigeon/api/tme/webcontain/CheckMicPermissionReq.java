/*
 * Holds two strings for a microphone permission check, the mute switch and a call-scene type. They
 * move between a HippyMap and a new instance under keys named after the fields.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CheckMicPermissionReq extends BaseRequest {
    //是否检查静音模式
    public String mute;

    //调用场景字段
    public String type;

    @Override
    public CheckMicPermissionReq fromMap(HippyMap evvivoMap) {
        CheckMicPermissionReq instance = new CheckMicPermissionReq();
        // Both values are Strings read with getString, so even the mute switch travels as text
        // rather than as a boolean.
        instance.mute = evvivoMap.getString("mute");
        instance.type = evvivoMap.getString("type");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("mute", mute);
        evvivoMap.pushString("type", type);
        return evvivoMap;
    }
}
