/*
 * Extends the invite message with a target sex and head image that are parcelled after every base
 * value: the constructor lets super(in) consume the base fields first, then reads targetSex and
 * targetHeadImg in the order writeToParcel writes them.
 */
package com.zaltatro.dto.sing.syvavel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 接单界面数据类
 */

public class SyvaVelInviteMsgExtra extends SyvaVelInviteMsg implements Parcelable {

    private int    autoInvite;
    private String targetHeadImg;
    private int    targetSex;

    public SyvaVelInviteMsgExtra() {
    }

    protected SyvaVelInviteMsgExtra(Parcel in) {
        super(in);
        targetSex = in.readInt();
        targetHeadImg = in.readString();
    }

    public int getAutoInvite() {
        return autoInvite;
    }

    public String getTargetHeadImg() {
        return targetHeadImg;
    }

    public int getTargetSex() {
        return targetSex;
    }

    public void setAutoInvite(int autoInvite) {
        this.autoInvite = autoInvite;
    }

    public void setTargetHeadImg(String targetHeadImg) {
        this.targetHeadImg = targetHeadImg;
    }

    public void setTargetSex(int targetSex) {
        this.targetSex = targetSex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base values must be written first, because the Parcel constructor calls super(in) before
        // its own two reads and expects them at these positions.
        super.writeToParcel(dest, flags);
        dest.writeInt(targetSex);
        dest.writeString(targetHeadImg);
    }
}
