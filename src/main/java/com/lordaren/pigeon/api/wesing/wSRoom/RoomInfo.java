/*
 * Room details nested in the current-room response under "roomInfo", built by fromMap from that
 * submap and written back by toMap. Nine of its ten values are strings, including roomId, roomType
 * and familyId. playMode is the only long, so a caller comparing IDs here is comparing text.
 */
package com.lordaren.pigeon.api.wesing.wSRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class RoomInfo extends PigeonAbsObject {
    public String coverUrl;
    public String roomId;
    public String roomName;
    public String roomNote;
    public String showId;
    public String roomType;
    public String showType;
    public Long playMode;
    /**
     * familyId is a string here, while WsNotifyPetUpgradeReq carries its familyId as a long, so
     * values moving between the two need converting.
     */
    public String familyId;
    public String gameappid;

    @Override
    public RoomInfo fromMap(HippyMap args) {
        RoomInfo obj = new RoomInfo();
        obj.coverUrl = args.getString("coverUrl");
        obj.roomId = args.getString("roomId");
        obj.roomName = args.getString("roomName");
        obj.roomNote = args.getString("roomNote");
        obj.showId = args.getString("showId");
        obj.roomType = args.getString("roomType");
        obj.showType = args.getString("showType");
        obj.playMode = args.getLong("playMode");
        obj.familyId = args.getString("familyId");
        // The key is all lower case, "gameappid", unlike the camelCase keys before it, and must be
        // sent exactly that way.
        obj.gameappid = args.getString("gameappid");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("coverUrl", coverUrl);
        map.pushString("roomId", roomId);
        map.pushString("roomName", roomName);
        map.pushString("roomNote", roomNote);
        map.pushString("showId", showId);
        map.pushString("roomType", roomType);
        map.pushString("showType", showType);
        map.pushLong("playMode", playMode);
        map.pushString("familyId", familyId);
        map.pushString("gameappid", gameappid);
        return map;
    }
}
