/*
 * Gson target for the "config" object inside DataBean, mapping five numeric JSON keys onto int
 * fields on top of the TimestampedItem base. Each accessor returns or replaces one field with no
 * checks.
 */
package com.zaltatro.android.increase.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import cache.timed.TimestampedItem;

public class ShareTMEAbEntity extends TimestampedItem implements PtcBaseEntity {

    /**
     * Java names drop the share_ prefix of their JSON keys, so search by the key string when
     * tracing a value back to the response.
     */
    @SerializedName("share_bubbles_outtime")
    private int bubblesOuttime;
    @SerializedName("share_times")
    private int shareTimes;
    /**
     * Held as an int, not a boolean, so the JSON value must be a number, and an absent key reads
     * as 0.
     */
    @SerializedName("is_ab_test")
    private int isABTest;
    @SerializedName("share_bubbles_type")
    private int bubblesType;
    @SerializedName("share_open_type")
    private int openType;

    public int getBubblesOuttime() {
        return bubblesOuttime;
    }

    public int getBubblesType() {
        return bubblesType;
    }

    public int getIsABTest() {
        return isABTest;
    }

    public int getOpenType() {
        return openType;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public void setBubblesOuttime(int bubblesOuttime) {
        this.bubblesOuttime = bubblesOuttime;
    }

    public void setBubblesType(int bubblesType) {
        this.bubblesType = bubblesType;
    }

    public void setIsABTest(int isABTest) {
        this.isABTest = isABTest;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }
}
