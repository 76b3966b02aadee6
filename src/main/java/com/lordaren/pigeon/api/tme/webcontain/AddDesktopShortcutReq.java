/*
 * Carries a shortcut identifier and a guide-page address. fromMap copies them from a HippyMap into
 * a new instance, and toMap pushes them back under the same two keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AddDesktopShortcutReq extends BaseRequest {
    public String shortcutId;

    public String guidePageUrl;

    @Override
    public AddDesktopShortcutReq fromMap(HippyMap evvivoMap) {
        // A new object is returned, so the instance that fromMap is called on serves only as a
        // factory.
        AddDesktopShortcutReq instance = new AddDesktopShortcutReq();
        instance.shortcutId = evvivoMap.getString("shortcutId");
        instance.guidePageUrl = evvivoMap.getString("guidePageUrl");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("shortcutId", shortcutId);
        evvivoMap.pushString("guidePageUrl", guidePageUrl);
        return evvivoMap;
    }
}
