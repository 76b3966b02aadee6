package ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One record of the app's own ads (OwnAdsStorage, file special_header_ad_record.dat): the ad
 * position key, the user it was shown to and the times (ms) it was shown. The slide-entrance
 * request counts a record's times of today for the signed-in user.
 */
public class OwnAdRecord {
    public int key;
    public long userId;
    public List<Long> dates = new ArrayList<>();

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("userId", userId);
        JSONArray array = new JSONArray();
        for (Long date : dates) {
            array.put(date);
        }
        json.put("dates", array);
        return json;
    }

    /** A missing field keeps its default (0, no dates). */
    public static OwnAdRecord fromJson(JSONObject json) throws JSONException {
        OwnAdRecord record = new OwnAdRecord();
        record.key = json.optInt("key");
        record.userId = json.optLong("userId");
        JSONArray array = json.optJSONArray("dates");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                record.dates.add(array.getLong(i));
            }
        }
        return record;
    }

    @Override
    public String toString() {
        return "OwnAdRecord(key=" + key + ", userId=" + userId + ", dates=" + dates + ")";
    }
}
