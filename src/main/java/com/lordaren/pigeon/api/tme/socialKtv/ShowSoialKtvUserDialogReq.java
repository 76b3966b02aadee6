/*
 * Carries four string identifiers between native code and a HippyMap. fromMap reads them, and
 * toMap writes them back under the same keys, so a map made by toMap can be fed to fromMap to
 * rebuild the same field values.
 */
package com.lordaren.pigeon.api.tme.socialKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShowSoialKtvUserDialogReq extends BaseRequest {
    public String uid;

    public String roomId;

    public String showId;

    public String anchorId;

    /**
     * fromMap builds and returns a new object instead of filling this one, so the fields of the
     * object it is called on are left untouched.
     */
    @Override
    public ShowSoialKtvUserDialogReq fromMap(HippyMap evvivoMap) {
        ShowSoialKtvUserDialogReq instance = new ShowSoialKtvUserDialogReq();
        instance.uid = evvivoMap.getString("uid");
        instance.roomId = evvivoMap.getString("roomId");
        instance.showId = evvivoMap.getString("showId");
        instance.anchorId = evvivoMap.getString("anchorId");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("uid", uid);
        evvivoMap.pushString("roomId", roomId);
        evvivoMap.pushString("showId", showId);
        evvivoMap.pushString("anchorId", anchorId);
        return evvivoMap;
    }
}
