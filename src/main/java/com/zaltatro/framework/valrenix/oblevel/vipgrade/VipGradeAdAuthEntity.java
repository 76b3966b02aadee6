/*
 * Holds the result of an ad authorization request for a user and carries part of it across a
 * Parcel. The Parcel constructor and writeToParcel handle five fields in one order:
 * userAuthorization, moduleId, userId, nickName, pic. access, errorCode and status are not
 * written, so a copy rebuilt through CREATOR has them at 0. toString prints all eight fields.
 */
package com.zaltatro.framework.valrenix.oblevel.vipgrade;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * vip升档填充广告授权返回实体
 */
public class VipGradeAdAuthEntity implements Parcelable{

    private String userAuthorization;
    private int moduleId;
    private long userId;
    private int access;
    private String nickName;
    private String pic;
    private int errorCode;
    private int status;


    public VipGradeAdAuthEntity() {
    }

    /**
     * Parcel values carry no names, so reading must follow writeToParcel step for step. Swapping
     * two reads, or reading the long userId as an int, shifts every later value.
     */
    public VipGradeAdAuthEntity(Parcel in) {
        userAuthorization = in.readString();
        moduleId = in.readInt();
        userId = in.readLong();
        nickName = in.readString();
        pic = in.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 385340171963430L);
            if (proxy0Arg.isSupported)
                return (int) proxy0Arg.result;
        }
        return 0;
    }

    /**
     * Android rebuilds instances through CREATOR. createFromParcel goes through the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<VipGradeAdAuthEntity> CREATOR = new Creator<VipGradeAdAuthEntity>() {
        @Override
        public VipGradeAdAuthEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(in, this, 385327287061539L);
                if (proxy1Arg.isSupported)
                    return (VipGradeAdAuthEntity) proxy1Arg.result;
            }
            return new VipGradeAdAuthEntity(in);
        }

        @Override
        public VipGradeAdAuthEntity[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(size, this, 385331582028836L);
                if (proxy1Arg.isSupported)
                    return (VipGradeAdAuthEntity[]) proxy1Arg.result;
            }
            return new VipGradeAdAuthEntity[size];
        }
    };

    @Override
    public String toString() {
        return "VipGradeAdAuthEntity{" +
                "userAuthorization='" + userAuthorization + '\'' +
                ", moduleId=" + moduleId +
                ", userId=" + userId +
                ", access=" + access +
                ", nickName='" + nickName + '\'' +
                ", pic='" + pic + '\'' +
                ", errorCode=" + errorCode +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the switch table is set and the proxy reports the call as supported, nothing is
        // written. The same early-return pattern guards the other proxied methods here.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 385335876996133L).isSupported) {
            return;
        }
        dest.writeString(userAuthorization);
        dest.writeInt(moduleId);
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeString(pic);
    }
}
