/*
 * Holds the result of the popup request as Gson reads it. It carries the business id, popup id,
 * trace id, result code, a raw "ret" string, algorithm strings, the filter codes left as an
 * untyped JsonObject, and the list of DeliveryConfig placements.
 */
package popup;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 弹窗接口返回数据
 */
public class PopupResponse {
    @SerializedName("bizid")
    private int bizId;
    @SerializedName("popup_id")
    private String popupId;
    @SerializedName("tid")
    private String traceId;
    @SerializedName("result")
    private int result;

    @SerializedName("ret")
    private String ret;
    @SerializedName("alg_cfg")
    private String algConfig;
    @SerializedName("alg_trace")
    private String algTrace;
    @SerializedName("place_filter_code")
    private JsonObject placeFilterCode;
    /**
     * Null when "place_conf" is missing, so callers of getPlaceConfs must check it before
     * iterating.
     */
    @SerializedName("place_conf")
    private List<DeliveryConfig> placeConfs;
    @SerializedName("rid")
    private int requestId;

    public String getAlgConfig() {
        return algConfig;
    }

    public int getBizId() {
        return bizId;
    }

    public List<DeliveryConfig> getPlaceConfs() {
        return placeConfs;
    }

    public String getPopupId() {
        return popupId;
    }

    public String getRet() {
        return ret;
    }

    public int getResult() {
        return result;
    }


    public String getTraceId() {
        return traceId;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: popupId prints as dialogId, ret as dialogRet and
        // placeConfs as deliveryConfig, while bizId, algTrace, placeFilterCode and requestId are
        // not printed.
        return "OutGetDialogEntity{" +
                "dialogId=" + popupId +
                ", dialogRet='" + ret + '\'' +
                ", result=" + result +
                ", alg_cfg=" + algConfig +
                ", tid='" + traceId +
                ", deliveryConfig=" + placeConfs +
                '}';
    }
}
