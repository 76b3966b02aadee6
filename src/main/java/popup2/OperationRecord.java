/*
 * Holds one recorded action on a popup (popup id, action type and time in milliseconds) and
 * converts it to and from a JSON object with the keys popupId, actionType and timestampMs, for use
 * in a stored list.
 */
package popup2;

import com.zaltatro.android.midend.storage.IStringJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 某个弹窗的操作记录实体
 */
public class OperationRecord implements IStringJsonConverter<OperationRecord> {
    /**
     * 弹窗id
     */
    private String popupId;
    /**
     * 操作类型
     */
    private int actionType;
    private long timestampMs;

    /**
     * Required by RecordFileStorage.fromJson, which creates instances by reflection and then fills
     * each one through fromJson.
     */
    public OperationRecord() {
    }

    public OperationRecord(String popupId, int actionType, long timestampMs) {
        this.popupId = popupId;
        this.actionType = actionType;
        this.timestampMs = timestampMs;
    }


    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A null popupId leaves the popupId key out of the object rather than storing a value.
        try {
            json.put("popupId", this.popupId);
            json.put("actionType", this.actionType);
            json.put("timestampMs", this.timestampMs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public OperationRecord fromJson(JSONObject object) {
        // Mutates and returns this. Missing keys fall back to "" and 0, so a record without
        // timestampMs reads as time 0 and is discarded by the 30-day age filter.
        this.popupId = object.optString("popupId");
        this.actionType = object.optInt("actionType");
        this.timestampMs = object.optLong("timestampMs");
        return this;
    }

    public int getActionType() {
        return this.actionType;
    }

    public String getPopupId() {
        return this.popupId;
    }

    public long getTimestampMs() {
        return this.timestampMs;
    }

    @Override
    public String toString() {
        return "OperationRecord{" +
                "popupId=" + popupId +
                ", actionType=" + actionType +
                ", timestamp=" + timestampMs +
                '}';
    }
}
