/*
 * Records one popup exposure: ids, popup type, the left/top/right/bottom bounds, and begin and end
 * timestamps. Gson maps the fields through @SerializedName, and toJsonObject writes the same keys
 * by hand.
 */
package popup.model;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.midend.protocol.IToJson;

import org.json.JSONException;
import org.json.JSONObject;

public class AteExposeItem implements IToJson {

    @SerializedName("popup_id")
    private String popupId;


    @SerializedName("tid")
    private String tid;


    @SerializedName("extend_id")
    private String extendId;


    @SerializedName("popup_type")
    private int popupType;


    /**
     * The four edges are kept as separate ints and written as four flat JSON keys, not as a nested
     * object.
     */
    @SerializedName("left")
    private int left;


    @SerializedName("top")
    private int top;


    @SerializedName("right")
    private int right;


    @SerializedName("bottom")
    private int bottom;


    @SerializedName("begin_ts")
    private long beginTs;


    /**
     * Written to JSON but with no getter, so only toJsonObject or Gson read it.
     */
    @SerializedName("end_ts")
    private long endTs;

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public void setLeft(@IntRange(to = Integer.MAX_VALUE) int left) {
        this.left = left;
    }

    public void setTop(@IntRange(to = Integer.MAX_VALUE) int top) {
        this.top = top;
    }

    public void setRight(@IntRange(to = Integer.MAX_VALUE) int right) {
        this.right = right;
    }

    public void setBottom(@IntRange(to = Integer.MAX_VALUE) int bottom) {
        this.bottom = bottom;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setBeginTs(@IntRange(to = Long.MAX_VALUE) long beginTs) {
        this.beginTs = beginTs;
    }

    public void setEndTs(@IntRange(to = Long.MAX_VALUE) long endTs) {
        this.endTs = endTs;
    }

    public long getBeginTs() {
        return this.beginTs;
    }

    public String getPopupId() {
        return this.popupId;
    }

    public String getExtendId() {
        return this.extendId;
    }


    /**
     * Always writes the type, ids, timestamps and four bounds, and adds extend_id only when it is
     * non-empty. A null popupId or tid is dropped by org.json. On JSONException the stack trace is
     * printed and the object built so far is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("popup_type", this.popupType);
            json.put("popup_id", this.popupId);
            json.put("begin_ts", this.beginTs);
            json.put("end_ts", this.endTs);
            json.put("left", this.left);
            json.put("top", this.top);
            json.put("right", this.right);
            json.put("bottom", this.bottom);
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
