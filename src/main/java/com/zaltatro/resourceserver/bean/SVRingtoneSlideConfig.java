/*
 * Gson-mapped slide entry for short-video ringtones with an image, text, click-hide flag and start
 * and end times; unlike ColorRingtoneSlideConfig it has no link fields. Only the two times can be
 * changed after parsing.
 */
package com.zaltatro.resourceserver.bean;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.resourceserver.protocol.ContentListProtocol$ResponseData;

import java.io.Serializable;

public class SVRingtoneSlideConfig extends BizBean implements Serializable, PtcBaseEntity, ContentListProtocol$ResponseData {
    @SerializedName("img")
    private String img;
    @SerializedName("click_hide")
    private int click_hide;
    @SerializedName("text")
    private String text;
    private long s_time;
    private long e_time;

    public long getE_time() {
        return this.e_time;
    }

    public String getImg() {
        return this.img;
    }

    public long getS_time() {
        return this.s_time;
    }

    public String getText() {
        return this.text;
    }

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
