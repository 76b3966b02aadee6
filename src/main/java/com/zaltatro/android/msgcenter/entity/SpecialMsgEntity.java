/*
 * Maps a message JSON string onto a few special-message fields and lets callers attach a display
 * time formatted by MsgTimeUtils.
 */
package com.zaltatro.android.msgcenter.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;

public class SpecialMsgEntity {

    @Expose
    @SerializedName("kg_specialid")
    private long specialId;
    @Expose
    @SerializedName("msgtype")
    private int msgType;
    @Expose
    @SerializedName("alert")
    private String alert;
    @Expose
    @SerializedName("subtype")
    private int subType;
    @Expose
    @SerializedName("authstatus")
    private int authStatus;

    private String formattedTime;
    private String source;

    public static SpecialMsgEntity parse(String message) {
        try {
            return new Gson().fromJson(message, SpecialMsgEntity.class);
        } catch (Exception e) {
            return null;
        }

    }

    public String getAlert() {
        return alert;
    }

    public long getSpecialId() {
        return specialId;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public String getSource() {
        return source;
    }

    public void setFormattedTime(long time) {
        this.formattedTime = MsgTimeUtils.formatTime(time, true, true);
    }
}
