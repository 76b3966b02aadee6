/*
 * Reports the outcome of a microphone permission check: a permission string declared here plus the
 * inherited code and message. fromMap reads them into a new instance, and toMap writes them back
 * under the same keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CheckMicPermissionRes extends BaseResponse {
    /**
     * 麦克风权限
     */
    public String permission;

    @Override
    public CheckMicPermissionRes fromMap(HippyMap evvivoMap) {
        CheckMicPermissionRes instance = new CheckMicPermissionRes();
        instance.permission = evvivoMap.getString("permission");
        instance.code = evvivoMap.getLong("code");
        instance.message = evvivoMap.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("permission", permission);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
