/*
 * Parses the JSON text in mJsonString into a FeedbackResponse: the "status" string is stored as an
 * integer, and for any status other than "0" the numeric "fid" under "data" is copied as a string.
 */
package app.feedback;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackResponseParser extends BaseProtocolResponse<FeedbackResponse> {
    @Override
    public void getResponseData(FeedbackResponse out) {
        if (out != null && !TextUtils.isEmpty(this.mJsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(this.mJsonString);
                out.setStatus(Integer.valueOf(jsonObject.getString("status")));
                if (!"0".equals(jsonObject.getString("status"))) {
                    out.setFid(jsonObject.optJSONObject("data").getInt("fid") + "");
                }
            } catch (JSONException e) {
                // A malformed body or a missing key is only logged in debug builds, and any field
                // already set on out stays set.
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebug(e.getMessage());
                }
            }
        }
    }
}
