/*
 * Maps user JSON to entity objects with a caller-supplied Gson: one HeadPendant from a string, and
 * a list of UserMedal from a JSONArray. Each array element is turned back into text before Gson
 * reads it.
 */
package userparse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.welberex.entity.user.HeadPendant;
import com.zaltatro.android.welberex.entity.user.UserMedal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserEntityParser {
    public long userId;
    public int level;

    public static HeadPendant parseHeadPendant(String json, Gson gson) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(json)) return null;
        return gson.fromJson(json, HeadPendant.class);
    }

    /**
     * Never returns null: a null or empty array yields an empty list.
     */
    public static List<UserMedal> parseUserMedals(JSONArray itemJsonArray, Gson gson) {
        List<UserMedal> medals = new ArrayList<>();
        if (itemJsonArray != null && itemJsonArray.length() > 0) {
            medals = new ArrayList<>();
            for (int i=0; i<itemJsonArray.length(); i++) {
                JSONObject medalInfoJson = itemJsonArray.optJSONObject(i);
                UserMedal medal = gson.fromJson(medalInfoJson.toString(), UserMedal.class);
                if (medal != null) {
                    medals.add(medal);
                }
            }
        }
        return medals;
    }
}
