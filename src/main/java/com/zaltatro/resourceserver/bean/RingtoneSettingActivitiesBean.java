/*
 * Gson-mapped, Serializable settings activity entry from the content list service: icon, button
 * text, click link, title and content strings, plus three int flags that the boolean getters turn
 * into yes/no answers.
 */
package com.zaltatro.resourceserver.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.resourceserver.protocol.ContentListProtocol$ResponseData;

import java.io.Serializable;

public class RingtoneSettingActivitiesBean extends BizBean implements Serializable, ContentListProtocol$ResponseData {

    @SerializedName("icon")
    private String icon;
    @SerializedName("btn_txt")
    private String btn_txt;
    @SerializedName("click_link")
    private String click_link;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    //0-不展示 1-展示
    @SerializedName("icon_close")
    private int icon_close;
    //0-不展示 1-展示
    @SerializedName("content_close")
    private int content_close;
    @SerializedName("clickToWeb")
    private int click_to_web;

    public String getBtnTxt() {
        return btn_txt;
    }

    public String getClickLink() {
        return click_link;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each flag getter is true only for exactly 1; a missing key leaves 0, and any other number
     * also reads as false.
     */
    public boolean hasShowContentClose() {
        return content_close == 1;
    }

    public boolean hasShowIconClose() {
        return icon_close == 1;
    }

    public boolean isClickToWeb() {
        return click_to_web == 1;
    }
}
