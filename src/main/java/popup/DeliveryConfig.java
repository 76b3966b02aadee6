/*
 * One placement entry from the popup response, filled by Gson from the snake_case key named on
 * each field. Only the business id, id, popup type and H5 popup URL have getters. The image,
 * color, titles, nested ButtonConfig and the two reply strings are read here only by toString,
 * which prints every field for logging.
 */
package popup;

import com.google.gson.annotations.SerializedName;

public class DeliveryConfig {
    /**
     * Gson needs an integer here, and a missing "bizid" key leaves the default 0.
     */
    @SerializedName("bizid")
    private int bizId;
    @SerializedName("id")
    private String id;
    @SerializedName("popup_type")
    private String popupType;

    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("main_color")
    private String mainColor;
    @SerializedName("h5_popup_url")
    private String h5PopupUrl;
    @SerializedName("main_title")
    private String mainTitle;
    @SerializedName("sub_title")
    private String subTitle;
    /**
     * Parsed as a nested ButtonConfig, and null when "btn_conf" is absent.
     */
    @SerializedName("btn_conf")
    private ButtonConfig btnConf;
    // 上行回复
    @SerializedName("up_resp")
    private String upResp;
    @SerializedName("custom_resp")
    private String customResp;

    public int getBizId() {
        return bizId;
    }

    public String getH5PopupUrl() {
        return h5PopupUrl;
    }

    public String getId() {
        return id;
    }

    public String getPopupType() {
        return popupType;
    }

    @Override
    public String toString() {
        return "DeliveryConfig{" +
                "id='" + id + '\'' +
                ", popupType='" + popupType + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", mainColor='" + mainColor + '\'' +
                ", h5PopupUrl='" + h5PopupUrl + '\'' +
                ", mainTitle='" + mainTitle + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", btnConf=" + btnConf +
                ", upResp='" + upResp + '\'' +
                ", customResp='" + customResp + '\'' +
                ", bizId=" + bizId +
                '}';
    }
}
