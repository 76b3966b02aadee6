/*
 * Holds a user's nickname, avatar, VIP flag, token, account and gender, and carries them across
 * Android Parcel boundaries. writeToParcel and the Parcel constructor, which CREATOR calls, write
 * and read six values in the same fixed order, with the VIP flag packed as an int. String fields
 * start empty rather than null when built with the no-arg constructor. Each getter, setter and
 * Parcel callback first lets a supported SwordProxy result replace its body; the two constructors
 * do not.
 */
package com.zaltatro.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KgUserInfoEntity implements Parcelable {
    /**
     * Delegates to the Parcel constructor, so the read order is defined only there.
     */
    public static final Parcelable.Creator<KgUserInfoEntity> CREATOR = new Parcelable.Creator<KgUserInfoEntity>() {
        public KgUserInfoEntity createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 386181985566242L);
                if (result.isSupported)
                    return (KgUserInfoEntity)result.result;
            }
            return new KgUserInfoEntity(parcel);
        }

        public KgUserInfoEntity[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 386186280533539L);
                if (result.isSupported)
                    return (KgUserInfoEntity[])result.result;
            }
            return new KgUserInfoEntity[size];
        }
    };

    private String account = "";

    private String gender = "";

    private boolean isVip = false;

    private String nickName = "";

    private String pic = "";

    private String token = "";

    /**
     * Used when building an entity by hand; every string field keeps its empty default and isVip
     * stays false.
     */
    public KgUserInfoEntity() {}

    public KgUserInfoEntity(Parcel parcel) {
        // Reads in the order writeToParcel writes: nickName, pic, the VIP int, token, account,
        // gender.
        this.nickName = parcel.readString();
        this.pic = parcel.readString();
        boolean vip = false;
        // Only exactly 1 means VIP; 0 or any other int gives false.
        if (parcel.readInt() == 1)
            vip = true;
        this.isVip = vip;
        // A null written by writeToParcel comes back as null here, replacing the empty default.
        this.token = parcel.readString();
        this.account = parcel.readString();
        this.gender = parcel.readString();
    }

    public String getAccount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386083201316899L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.account;
    }

    public String getNickName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386048841578019L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.nickName;
    }

    public String getToken() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386074611382305L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.token;
    }

    public String getPic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386057431512613L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.pic;
    }

    /**
     * Returns 0, because the entity holds no file descriptors to flag.
     */
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386044546610722L);
            if (result.isSupported)
                return ((Integer)result.result).intValue();
        }
        return 0;
    }

    public boolean isVip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386066021447207L);
            if (result.isSupported)
                return ((Boolean)result.result).booleanValue();
        }
        return this.isVip;
    }

    /**
     * Gender has no getter in this class; it is read back only through the parcel round trip.
     */
    public void setGender(String gender) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(gender, this, 386091791251493L).isSupported)
            this.gender = gender;
    }

    public void setAccount(String account) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(account, this, 386096086218790L).isSupported)
            this.account = account;
    }

    public void setNickName(String nickName) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(nickName, this, 386053136545316L).isSupported)
            this.nickName = nickName;
    }

    /**
     * Accepts null; the value is then written to and read back from a Parcel as null, not as an
     * empty string.
     */
    public void setToken(String token) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(token, this, 386078906349602L).isSupported)
            this.token = token;
    }

    public void setPic(String pic) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(pic, this, 386061726479910L).isSupported)
            this.pic = pic;
    }

    public void setVip(boolean vip) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(vip), this, 386070316415008L).isSupported)
            this.isVip = vip;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(parcel, Integer.valueOf(flags), this, 386040251643425L).isSupported) {
            // Changing the order or count of writes here requires the same change in the Parcel
            // constructor, or every later field is read from the wrong position.
            parcel.writeString(this.nickName);
            parcel.writeString(this.pic);
            // Packs the boolean as 1 or 0, matching the == 1 test in the Parcel constructor.
            parcel.writeInt(this.isVip ? 1 : 0);
            parcel.writeString(this.token);
            parcel.writeString(this.account);
            parcel.writeString(this.gender);
        }
    }
}
