/*
 * Holds one shown popup (id, type, business id and time in milliseconds) and converts it to and
 * from a JSON object for use in a stored list. It also checks whether an id has the form "V-"
 * followed by digits.
 */
package popup2;

import com.zaltatro.android.midend.storage.IStringJsonConverter;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 弹窗记录实体
 *
 */
public class PopupRecord implements IStringJsonConverter<PopupRecord> {
    private String popupId;
    private int popupType;
    private long timestampMs;
    private int bizId;
    /**
     * Anchored at both ends with one or more ASCII digits after "V-", so "V-12" matches while
     * "V-", "v-12" and "V-12a" do not.
     */
    private static final Pattern POPUP_ID_PATTERN = Pattern.compile("^V-[0-9]+$");

    /**
     * Required by RecordFileStorage.fromJson, which creates instances by reflection before calling
     * fromJson.
     */
    public PopupRecord() {

    }

    public PopupRecord(String popupId, int popupType, long timestampMs) {
        // bizId defaults to 0, the same value fromJson gives when the bizid key is missing.
        this(popupId, popupType, timestampMs, 0);
    }

    public PopupRecord(String popupId, int popupType, long timestampMs, int bizId) {
        this.popupId = popupId;
        this.popupType = popupType;
        this.timestampMs = timestampMs;
        this.bizId = bizId;
    }

    /**
     * 校验是否是合法的弹窗id 规则V-XXX
     */
    public static boolean isValidPopupId(String popupId) {
        // Null returns false without reaching the matcher.
        return popupId != null && POPUP_ID_PATTERN.matcher(popupId).matches();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("popupId", this.popupId);
            json.put("popupType", this.popupType);
            json.put("timestampMs", this.timestampMs);
            // Stored under the lowercase key "bizid", which fromJson reads back; renaming only one
            // side loses the value for records already on disk.
            json.put("bizid", this.bizId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public PopupRecord fromJson(JSONObject object) {
        // Mutates and returns this. Missing keys give "" or 0, so a record without timestampMs
        // counts as time 0 and falls outside every age window.
        this.popupId = object.optString("popupId");
        this.popupType = object.optInt("popupType");
        this.timestampMs = object.optLong("timestampMs");
        this.bizId = object.optInt("bizid");
        return this;
    }


    public String getPopupId() {
        return this.popupId;
    }

    public long getTimestampMs() {
        return this.timestampMs;
    }

    @Override
    public String toString() {
        return "PopupRecord{" +
                "popupId=" + popupId +
                ", popupType=" + this.popupType +
                ", bizId=" + this.bizId +
                ", timestamp=" + timestampMs +
                '}';
    }
}
