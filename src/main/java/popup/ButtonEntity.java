/*
 * One popup button as Gson reads it: a label from "text", plus the "jump_type" and "jump_data"
 * strings kept raw, which only toString reads here.
 */
package popup;

import com.google.gson.annotations.SerializedName;

/**
 * 按钮配置
 */
public class ButtonEntity {

    @SerializedName("text")
    private String text;

    @SerializedName("jump_type")
    private String jumpType;

    @SerializedName("jump_data")
    private String jumpData;

    @Override
    public String toString() {
        return "BtnEntity{" +
                "text='" + text + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", jumpData='" + jumpData + '\'' +
                '}';
    }
}
