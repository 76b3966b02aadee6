/*
 * Holds the main and sub popup buttons, filled by Gson from the "main_btn" and "sub_btn" keys;
 * toString prints both.
 */
package popup;

import com.google.gson.annotations.SerializedName;

/**
 * 主、副按钮配置
 */
public class ButtonConfig {
    @SerializedName("main_btn")
    private ButtonEntity mainBtn;
    @SerializedName("sub_btn")
    private ButtonEntity subBtn;

    @Override
    public String toString() {
        return "BtnConfigEntity{" +
                "mainBtn=" + mainBtn +
                ", subBtn=" + subBtn +
                '}';
    }
}
