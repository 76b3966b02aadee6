/*
 * Carries a knock record from a guest user (user id, nickname, avatar URL and knock time) as a
 * mutable bean that can move between components through a Parcel. Callers can build one with the
 * no-argument constructor and the setters. They can also get one back from CREATOR, which reads a
 * parcel through the public Parcel constructor. writeToParcel and that constructor must list the
 * four fields in the same order, because a Parcel is read back positionally. Each guarded method
 * yields to SwordProxy first when SwordSwitches.switches5 is non-null, and skips its own body if
 * the proxy reports isSupported.
 */
package com.zaltatro.common.userCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GuestUserInfoKnockEntity implements Parcelable {

    /**
     * newArray returns an array of nulls of the requested size, which Parcel then fills when it
     * reads a typed array of this entity.
     */
    public static final Creator<GuestUserInfoKnockEntity> CREATOR = new Creator<GuestUserInfoKnockEntity>() {
        @Override
        public GuestUserInfoKnockEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 485116557167661L);
                if (proxyResult.isSupported) return (GuestUserInfoKnockEntity) proxyResult.result;
            }
            return new GuestUserInfoKnockEntity(in);
        }

        @Override
        public GuestUserInfoKnockEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 485120852134958L);
                if (proxyResult.isSupported) return (GuestUserInfoKnockEntity[]) proxyResult.result;
            }
            return new GuestUserInfoKnockEntity[size];
        }
    };
    private long userId;
    private String nickname;
    private String avatarUrl;
    private long knockTime;

    /**
     * When the proxy handles the call, the setter returns without storing, so the field keeps its
     * old value.
     */
    public void setKnockTime(long knockTime) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(knockTime), this, 487444429476907L).isSupported)
                return;
        }
        this.knockTime = knockTime;
    }

    public GuestUserInfoKnockEntity() {
    }

    /**
     * The read order here is long, string, string, long. A null nickname or avatar written with
     * writeString comes back as null.
     */
    public GuestUserInfoKnockEntity(Parcel in) {
        userId = in.readLong();
        nickname = in.readString();
        avatarUrl = in.readString();
        knockTime = in.readLong();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 487478789215787L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 487474494248490L);
            if (proxyResult.isSupported) return;
        }
        // Writes the same four fields in the order the Parcel constructor reads them, so adding a
        // field means changing both places together.
        dest.writeLong(userId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeLong(knockTime);
    }

    public String getNickname() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 487457314378798L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return nickname;
    }

    public String getAvatarUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 487465904313896L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return avatarUrl;
    }

    public long getUserId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 487448724444204L);
            if (proxyResult.isSupported) return ((Long) proxyResult.result).longValue();
        }
        return userId;
    }

    public void setNickname(String nickname) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(nickname, this, 487461609346095L).isSupported)
                return;
        }
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(avatarUrl, this, 487470199281193L).isSupported)
                return;
        }
        this.avatarUrl = avatarUrl;
    }

    /**
     * userId stays 0 until it is set here or read from a parcel.
     */
    public void setUserId(long userId) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(userId), this, 487453019411501L).isSupported)
                return;
        }
        this.userId = userId;
    }
}
