/*
 * A popup history entry holding a popup id and a timestamp, written by toJsonObject under the keys
 * popup_id and timestamp. It has no @SerializedName, so Gson would use the field names popupId and
 * timestamp.
 */
package popup.model;

import androidx.annotation.IntRange;

import com.zaltatro.android.midend.protocol.IToJson;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogHistoryItem implements IToJson {


    private String popupId;

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }


    private long timestamp;

    public void setTimestamp(@IntRange(to = Long.MAX_VALUE) long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPopupId() {
        return this.popupId;
    }


    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("popup_id", this.popupId);
            json.put("timestamp", this.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
