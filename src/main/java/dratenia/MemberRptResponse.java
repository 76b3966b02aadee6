/*
 * Parses the JSON reply to a room member report. It keeps the raw text, maps status, error and
 * errcode onto inherited ItemInfo fields, and reads listen, dress and medal data from the data
 * object.
 */
package dratenia;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

import org.json.JSONObject;

import app.model6.ItemInfo;

/**
 * 房间成员上报的回调
 */
public class MemberRptResponse extends ItemInfo {

    public String rawJson;
    public long listenWithTs;
    public int dressId;
    public MedalInfo medal;

    public static MemberRptResponse parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        MemberRptResponse responseEntity = new MemberRptResponse();
        // Set before parsing, so even malformed JSON keeps its raw text in the returned object.
        responseEntity.rawJson = jsonString;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("WelbeRex", "MemberRptRespEntity json :" + jsonString);
        }
        try {
            JSONObject respJson = new JSONObject(jsonString);
            // The opt* calls give 0 or an empty string for missing keys. For
            // {"status":1,"data":{"dress_id":5}} the result has index 1, title "", total 0,
            // dressId 5, listenWithTs 0 and medal null.
            responseEntity.index = respJson.optInt("status");
            responseEntity.title = respJson.optString("error");
            responseEntity.total = respJson.optInt("errcode");
            JSONObject dataJson = respJson.optJSONObject("data");
            if (dataJson != null) {
                responseEntity.listenWithTs = dataJson.optLong("listen_with_ts");
                responseEntity.dressId = dataJson.optInt("dress_id");
                JSONObject medalJson = dataJson.optJSONObject("medal");
                if (medalJson != null) {
                    responseEntity.medal = new MedalInfo();
                    responseEntity.medal.progress = medalJson.optString("progress");
                    responseEntity.medal.toast = medalJson.optString("toast");
                    responseEntity.medal.level = medalJson.optInt("level");
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged and reported, and the partly filled object is still
            // returned rather than null.
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return responseEntity;
    }


    public static class MedalInfo {
        public String progress;
        public String toast;
        public int level;
    }
}
