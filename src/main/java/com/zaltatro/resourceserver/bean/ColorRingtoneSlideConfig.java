/*
 * Gson-mapped slide entry from the content list service carrying an image, text, link tab and link
 * URL, a click-hide flag, and start and end times. Everything is read-only after parsing except
 * the two times, which callers may overwrite.
 */
package com.zaltatro.resourceserver.bean;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.resourceserver.protocol.ContentListProtocol$ResponseData;

import java.io.Serializable;

public class ColorRingtoneSlideConfig extends BizBean implements Serializable, PtcBaseEntity, ContentListProtocol$ResponseData {
    private long e_time;
    @SerializedName("img")
    private String img;
    @SerializedName("link_tab")
    private int link_tab;
    @SerializedName("link_url")
    private String link_url;
    private long s_time;
    @SerializedName("text")
    private String text;
    @SerializedName("click_hide")
    private int click_hide;//1:隐藏
    public long getE_time() {
        return this.e_time;
    }

    public String getImg() {
        return this.img;
    }

    public int getLink_tab() {
        return this.link_tab;
    }

    public String getLink_url() {
        return this.link_url;
    }

    public long getS_time() {
        return this.s_time;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Only exactly 1 hides; 0, the default when the key is absent, or any other value reads as
     * false.
     */
    public boolean isClickHide(){
        return click_hide == 1;
    }

    public void setE_time(@IntRange(from = 0) long t) {
        this.e_time = t;
    }

    public void setS_time(@IntRange(from = 0) long t) {
        this.s_time = t;
    }
}
