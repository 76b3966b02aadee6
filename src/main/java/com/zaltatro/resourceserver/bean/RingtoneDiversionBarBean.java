/*
 * Gson-mapped, Serializable diversion bar entry from the content list service with a title, button
 * text, icon URL and click link, all read-only. Unlike the slide and card beans it is not a
 * PtcBaseEntity.
 */
package com.zaltatro.resourceserver.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.resourceserver.protocol.ContentListProtocol$ResponseData;

import java.io.Serializable;

public class RingtoneDiversionBarBean extends BizBean implements Serializable, ContentListProtocol$ResponseData {
    @SerializedName("btn_text")
    private String btn_text;
    @SerializedName("click_link")
    private String click_link;
    @SerializedName("icon_url")
    private String icon_url;
    @SerializedName("title")
    private String title;

    public String getBtnText() {
        return this.btn_text;
    }

    public String getClick_link() {
        return this.click_link;
    }

    /**
     * Returns the icon_url field.
     */
    public String getIcon() {
        return this.icon_url;
    }

    public String getTitle() {
        return this.title;
    }
}
