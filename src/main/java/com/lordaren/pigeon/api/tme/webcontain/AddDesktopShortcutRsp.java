/*
 * Reads and writes the result of adding a shortcut. The status code goes into the inherited code
 * field and the text goes into the message field that this class declares itself, both under keys
 * that match those names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AddDesktopShortcutRsp extends BaseResponse {
    public String message;

    @Override
    public AddDesktopShortcutRsp fromMap(HippyMap evvivoMap) {
        AddDesktopShortcutRsp instance = new AddDesktopShortcutRsp();
        instance.message = evvivoMap.getString("message");
        instance.code = evvivoMap.getLong("code");
        instance.message = evvivoMap.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("message", message);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
