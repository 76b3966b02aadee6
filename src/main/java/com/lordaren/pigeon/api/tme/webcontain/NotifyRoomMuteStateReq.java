/*
 * Request with one mute flag, isMute, which fromMap copies into a new instance and toMap writes
 * under the same key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyRoomMuteStateReq extends BaseRequest {
    public Boolean isMute;

    @Override
    public NotifyRoomMuteStateReq fromMap(HippyMap dataObject) {
        NotifyRoomMuteStateReq realObject = new NotifyRoomMuteStateReq();
        // fromMap fills only the new instance it returns, so the receiver keeps its own isMute.
        realObject.isMute = dataObject.getBoolean("isMute");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushBoolean("isMute", this.isMute);
        return dataObject;
    }
}
