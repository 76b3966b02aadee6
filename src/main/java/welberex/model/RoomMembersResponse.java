/*
 * Parses a server reply that lists room members. Status handling follows RoomInfoResponse: a
 * status other than 1 fills title and total and returns with members left null.
 */
package welberex.model;

import android.text.TextUtils;

import app.model6.ItemInfo;

import com.zaltatro.android.welberex.entity.user.Member;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomMembersResponse extends ItemInfo {

    public List<Member> members;

    public static RoomMembersResponse parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        RoomMembersResponse response = new RoomMembersResponse();
        try {
            JSONObject jsonObject = new JSONObject(result);
            response.index = jsonObject.optInt("status");
            if (response.index != 1) {
                response.title = jsonObject.optString("error");
                response.total = jsonObject.optInt("errcode");
                return response;
            }

            // The list is created only on success, so callers get an empty list, not null, when
            // data or members is missing.
            response.members = new ArrayList<>();
            JSONObject object = jsonObject.optJSONObject("data");
            if (object != null) {
                JSONArray membersArray = object.optJSONArray("members");
                if (membersArray != null) {
                    for (int i = 0; i < membersArray.length(); i++) {
                        // Entries that are not JSON objects, and members whose parseFromJson
                        // returns null, are skipped.
                        JSONObject member = membersArray.optJSONObject(i);
                        if (member != null) {
                            Member member1 = new Member().parseFromJson(member);
                            if (member1 != null) {
                                response.members.add(member1);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // After an exception the members parsed before it stay in the list.
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return response;
    }
}
