/*
 * Describes one follow change: a followed flag, a type, a count and the affected room info in a
 * one-element list. The constructor ends by logging the event with its stack when DebugLog report
 * logging is on, after every field is set.
 */
package follow;

import app.follow.FollowArtistRoomInfo;
import app.follow.FollowRoomConstants;

import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户关注事件
 */

public class FollowChangeEvent {
    public int initialState = FollowRoomConstants.defaultType;

    private boolean follow;
    private int type;
    private int count;
    private List<FollowArtistRoomInfo> followers;

    public FollowChangeEvent(boolean follow,int type,int isRoom,FollowArtistRoomInfo followArtistRoomInfo) {
        this.type = type;
        // count takes the isRoom argument, so getCount returns that value.
        this.count = isRoom;
        this.followers = new ArrayList<>(1);
        // A null info is still added, as DefaultFollowChange does, giving one null element.
        this.followers.add(followArtistRoomInfo);
        this.follow = follow;
        logChange();
    }

    private void logChange() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("FollowDataManager", "FollowChangeEvent[ " + follow + "," + type + "," + count + "," + followers + " ]");
        }
    }

    public int getCount() {
        return count;
    }
}
