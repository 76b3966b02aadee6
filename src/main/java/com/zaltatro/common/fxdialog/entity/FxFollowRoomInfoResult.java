/*
 * Holds a page of followed rooms: counts, a next-page flag, an error code starting at 1, a message
 * and the stars list. Each FxFollowRoomInfo can report whether it is live and convert itself into
 * a FollowArtistRoomInfo that keeps only logo, nickname and text.
 */
package com.zaltatro.common.fxdialog.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.follow.FollowArtistRoomInfo;

import java.util.ArrayList;

public class FxFollowRoomInfoResult implements PtcBaseEntity {

    public static class FxFollowRoomInfo extends BaseViewType {
        public long kugouId;
        public int roomId;
        public String logo = "";
        public String nickName = "";
        public String text = "";
        public int liveStatus;

        public boolean isLiving() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 407334699813927L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Only 1 counts as live; any other status, such as 0 or 2, gives false.
            return liveStatus == 1;
        }

        public FollowArtistRoomInfo trans() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 407338994781728L);
                if (result.isSupported) {
                    return (FollowArtistRoomInfo) result.result;
                }
            }
            FollowArtistRoomInfo roomInfo = new FollowArtistRoomInfo();
            roomInfo.logo = logo;
            roomInfo.nickName = nickName;
            // text is stored as the cover URL; kugouId, roomId and liveStatus are not copied.
            roomInfo.coverUrl = text;
            return roomInfo;
        }
    }

    public long time;
    public int followCount;
    public int onlineFollowCount;
    public int historyCount;
    public boolean hasNextPage;
    public int errCode = 1;
    public String msg = "";
    /**
     * Starts as an empty list, so reading it needs no null check unless it is replaced by null.
     */
    public ArrayList<FxFollowRoomInfo> stars = new ArrayList<>();

}
