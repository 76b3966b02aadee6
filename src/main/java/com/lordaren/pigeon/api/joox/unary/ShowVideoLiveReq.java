/*
 * Carries four strings, roomId, showId, roomType and fromTag, for a video live request. It
 * converts them to and from a HippyMap, each under a key equal to its field name.
 */
package com.lordaren.pigeon.api.joox.unary;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShowVideoLiveReq extends BaseRequest {
    public String roomId;
    public String showId;
    public String roomType;
    public String fromTag;

    @Override
    public ShowVideoLiveReq fromMap(HippyMap data) {
        // A new instance is filled from the map, leaving the receiver as it was.
        ShowVideoLiveReq req = new ShowVideoLiveReq();
        req.roomId = data.getString("roomId");
        req.showId = data.getString("showId");
        req.roomType = data.getString("roomType");
        req.fromTag = data.getString("fromTag");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // Each field is pushed under the key fromMap reads, so a round trip keeps all four values.
        map.pushString("roomId", roomId);
        map.pushString("showId", showId);
        map.pushString("roomType", roomType);
        map.pushString("fromTag", fromTag);
        return map;
    }
}
