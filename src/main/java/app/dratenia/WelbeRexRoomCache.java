/*
 * Stores, per signed-in user, the member list of the current room as JSON in a disk cache, and
 * looks up a member's duration and music count from it. saveRoomMembers replaces the current-room
 * entry. The getters answer only when the stored roomId equals ownerId. archiveCurrentRoom moves
 * the current entry into a last-room slot.
 */
package app.dratenia;

import app.artist.CollectionUtils;

import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.android.welberex.entity.user.Member;
import com.zaltatro.common.utils.ACache;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelbeRexRoomCache {
    /**
     * The cache name includes the user id, so each user reads and writes a separate store; the
     * handle is looked up on every call.
     */
    public static ACache getRoomCache() {
        return ACache.get(AppState.getContext(), "FOLLOW_LISTEN_CACHE_" + CommonEnvManager.getUserId());
    }

    /**
     * Returns 0 for non-positive ids, a missing entry, a different room or an unknown member; the
     * first entry with a matching userId wins. Example: with stored roomId 7 and members [{userId
     * 3, duration 120}], getMemberDuration(7, 3) returns 120 and getMemberDuration(8, 3) returns
     * 0.
     */
    public static long getMemberDuration(long ownerId, long userId) {
        JSONObject jsonObj = WelbeRexRoomCache.getRoomCache().getAsJSONObject("KEY_CUR_ROOM_MEMBER_DATA");
        if (jsonObj != null && userId > 0 && ownerId > 0 && ownerId == jsonObj.optLong("roomId")) {
            JSONArray mArray = jsonObj.optJSONArray("members");
            if (mArray == null) {
                return 0;
            }
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject mjsonObj = mArray.optJSONObject(i);
                if (mjsonObj != null && userId == mjsonObj.optLong("userId")) {
                    return mjsonObj.optLong("duration");
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup as getMemberDuration, but it reads music_count, which saveRoomMembers fills from
     * the member's level.
     */
    public static int getMemberMusicCount(long ownerId, long userId) {
        JSONObject jsonObj = WelbeRexRoomCache.getRoomCache().getAsJSONObject("KEY_CUR_ROOM_MEMBER_DATA");
        if (jsonObj != null && userId > 0 && ownerId > 0 && ownerId == jsonObj.optLong("roomId")) {
            JSONArray mArray = jsonObj.optJSONArray("members");
            if (mArray == null) {
                return 0;
            }
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject mjsonObj = mArray.optJSONObject(i);
                if (mjsonObj != null && userId == mjsonObj.optLong("userId")) {
                    return mjsonObj.optInt("music_count");
                }
            }
        }
        return 0;
    }

    /**
     * Does nothing for an empty list or a non-positive ownerId. Only members with a positive
     * followTime are kept, and a member whose put fails is skipped. The entry is written even when
     * no member qualifies, which leaves an empty members array.
     */
    public static void saveRoomMembers(long ownerId, List<Member> members) {
        if (!CollectionUtils.isNotEmpty(members)) {
            return;
        }
        if (ownerId <= 0) {
            return;
        }
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < members.size(); i++) {
            Member mmbers = members.get(i);
            if (mmbers != null && mmbers.followTime > 0) {
                JSONObject mjsonObj = new JSONObject();
                try {
                    mjsonObj.put("userId", mmbers.userId);
                    mjsonObj.put("duration", mmbers.followTime);
                    mjsonObj.put("music_count", mmbers.level);
                    mArray.put(mjsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject roomjson = new JSONObject();
        try {
            roomjson.put("roomId", ownerId);
            roomjson.put("members", mArray);
            WelbeRexRoomCache.getRoomCache().put("KEY_CUR_ROOM_MEMBER_DATA", roomjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current-room entry to the last-room key, then overwrites the current key with an
     * empty string. Nothing happens when no current entry is read back as JSON.
     */
    public static void archiveCurrentRoom() {
        JSONObject jsonObj = WelbeRexRoomCache.getRoomCache().getAsJSONObject("KEY_CUR_ROOM_MEMBER_DATA");
        if (jsonObj != null) {
            WelbeRexRoomCache.getRoomCache().put("KEY_LAST_ROOM_MEMBER_DATA", jsonObj);
            WelbeRexRoomCache.getRoomCache().put("KEY_CUR_ROOM_MEMBER_DATA", "");
        }
    }
}
