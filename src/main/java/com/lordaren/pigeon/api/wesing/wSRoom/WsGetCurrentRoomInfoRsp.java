/*
 * Response for the current room's info, joining four nested objects, two raw lists, a type value
 * and the inherited code and message. fromMap reads the flat values and takes micList and songList
 * as HippyArrays without converting their entries. It builds each nested object through that
 * class's own fromMap, but only when its submap is present. toMap reverses this by turning each
 * nested object back into a submap, so the nested classes' key names fix the shape of the whole
 * map.
 */
package com.lordaren.pigeon.api.wesing.wSRoom;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class WsGetCurrentRoomInfoRsp extends BaseResponse {
    /**
     * These defaults last only until fromMap, which replaces both with whatever getArray returns
     * for the key.
     */
    public HippyArray micList = new HippyArray();
    public HippyArray songList = new HippyArray();
    public RoomHostUserInfo hostInfo;
    public RoomOwnerInfo ownerInfo;
    public RoomInfo roomInfo;
    public Long type;
    public RoomUserInfo userInfo;

    @Override
    public WsGetCurrentRoomInfoRsp fromMap(HippyMap args) {
        WsGetCurrentRoomInfoRsp rsp = new WsGetCurrentRoomInfoRsp();

        rsp.type = args.getLong("type");

        // The array is kept as returned, with its entries left as raw values rather than RoomMic
        // objects; songList below is handled the same way.
        HippyArray miclistData = args.getArray("micList");
        rsp.micList = miclistData;

        HippyArray songlistData = args.getArray("songList");
        rsp.songList = songlistData;

        HippyMap hostinfoData = args.getMap("hostInfo");
        // When getMap yields null, rsp.hostInfo stays null because the new instance's field is
        // never set, and the same check guards the other three nested objects below.
        if (hostinfoData != null) {
            // The throwaway instance only gives access to fromMap, which returns the filled
            // object.
            RoomHostUserInfo hostinfoObject = new RoomHostUserInfo().fromMap(
                hostinfoData
            );
            rsp.hostInfo = hostinfoObject;
        }

        HippyMap ownerinfoData = args.getMap("ownerInfo");
        if (ownerinfoData != null) {
            RoomOwnerInfo ownerinfoObject = new RoomOwnerInfo().fromMap(
                ownerinfoData
            );
            rsp.ownerInfo = ownerinfoObject;
        }

        HippyMap roominfoData = args.getMap("roomInfo");
        if (roominfoData != null) {
            RoomInfo roominfoObject = new RoomInfo().fromMap(roominfoData);
            rsp.roomInfo = roominfoObject;
        }

        HippyMap userinfoData = args.getMap("userInfo");
        if (userinfoData != null) {
            RoomUserInfo userinfoObject = new RoomUserInfo().fromMap(
                userinfoData
            );
            rsp.userInfo = userinfoObject;
        }

        rsp.code = args.getLong("code");
        rsp.message = args.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("type", type);

        map.pushArray("micList", micList);

        map.pushArray("songList", songList);

        // Each nested object is written as its own submap through its toMap, so the keys inside
        // match those that fromMap passes to the nested classes.
        map.pushMap("hostInfo", hostInfo.toMap());

        map.pushMap("ownerInfo", ownerInfo.toMap());

        map.pushMap("roomInfo", roomInfo.toMap());

        map.pushMap("userInfo", userInfo.toMap());

        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
