/*
 * Holds one popup user action: the ids, popup type, action type and timestamp. Gson maps the
 * fields through their @SerializedName keys, and toJsonObject builds an org.json object by hand
 * with the same keys.
 */
package popup.model;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.midend.protocol.IToJson;

import org.json.JSONException;
import org.json.JSONObject;

public class AteBehaviourItem implements IToJson {

    @SerializedName("popup_id")
    private String popupId;


    @SerializedName("tid")
    private String tid;


    @SerializedName("extend_id")
    private String extendId;


    @SerializedName("timestamp")
    private long timestamp;


    @SerializedName("popup_type")
    private int popupType;


    @SerializedName("action_type")
    private int actionType;

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTimestamp(@IntRange(to = Long.MAX_VALUE) long timestamp) {
        this.timestamp = timestamp;
    }

    public void setActionType(@IntRange(to = Integer.MAX_VALUE) int actionType) {
        this.actionType = actionType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPopupId() {
        return this.popupId;
    }


    /**
     * Writes popup_id, popup_type, action_type, timestamp and tid, and adds extend_id only when it
     * is non-empty. org.json drops a key whose value is null, so a null popupId or tid is left
     * out. On JSONException the stack trace is printed and the partly filled object is still
     * returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("popup_id", this.popupId);
            json.put("popup_type", this.popupType);
            json.put("action_type", this.actionType);
            json.put("timestamp", this.timestamp);
            json.put("tid", this.tid);
            if (!TextUtils.isEmpty(this.extendId)) {
                json.put("extend_id", this.extendId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
