/*
 * Holds one singer entry with ids, nickname, picture, description, source tag and add time, filled
 * from JSON through Gson field mappings and written to and read from a Parcel. CREATOR rebuilds an
 * instance through the setters in the order writeToParcel writes the fields, so the two must
 * change together. Every method first offers the call to SwordProxy when SwordSwitches.switches5
 * is set, and uses the proxy's result in place of its own body when the proxy reports the call
 * supported.
 */
package com.zaltatro.common.userCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FollowedSingerInfo implements Parcelable, Comparable<FollowedSingerInfo> {
    /**
     * createFromParcel must read in exactly writeToParcel's order, since Parcel values are
     * positional; fansNum is not in the parcel, so it comes back as 0.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FollowedSingerInfo createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(parcel, this, 487641997975593L);
                if (proxy1Arg.isSupported) {
                    return (FollowedSingerInfo) proxy1Arg.result;
                }
            }
            FollowedSingerInfo followedSingerInfo = new FollowedSingerInfo();
            followedSingerInfo.setSingerId(parcel.readLong());
            followedSingerInfo.setNickname(parcel.readString());
            followedSingerInfo.setSourceTag(parcel.readString());
            followedSingerInfo.setDesc(parcel.readString());
            followedSingerInfo.setPic(parcel.readString());
            followedSingerInfo.setAddTime(parcel.readLong());
            followedSingerInfo.setUserId(parcel.readLong());
            return followedSingerInfo;
        }

        public FollowedSingerInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(size, this, 487646292942890L);
                if (proxy1Arg.isSupported) {
                    return (FollowedSingerInfo[]) proxy1Arg.result;
                }
            }
            // An array of nulls of the requested length, for the framework to fill.
            return new FollowedSingerInfo[size];
        }
    };
    @Expose
    @SerializedName("add_time")
    private long addTime;
    private String desc;
    /**
     * Mapped from JSON but never parcelled, so it is lost in a parcel round trip.
     */
    @Expose
    @SerializedName("fans_num")
    private long fansNum;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    @Expose
    @SerializedName("pic")
    private String pic;
    @Expose
    @SerializedName("singer_id")
    private long singerId;
    private String sourceTag;
    @Expose
    @SerializedName("user_id")
    private long userId;

    public int compareTo(FollowedSingerInfo followedSingerInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(followedSingerInfo, this, 486151644301358L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        // Newest first: signum(other.addTime - this.addTime). With this at 100 and other at 200
        // the result is 1, so this sorts after the newer entry; equal times give 0.
        return Long.signum(followedSingerInfo.addTime - this.addTime);
    }

    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 486246133583404L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // 0 flags no special objects, such as file descriptors, in the parcelled contents.
        return 0;
    }

    /**
     * Like every setter here, it stores the value only when the proxy does not claim the call;
     * since CREATOR builds through setters, a claimed setter leaves that field at its default in
     * the rebuilt object.
     */
    public void setAddTime(long addTime) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Long.valueOf(addTime), this, 486194593975336L).isSupported) {
            this.addTime = addTime;
        }
    }

    public void setDesc(String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 486220363779118L).isSupported) {
            this.desc = str;
        }
    }

    public void setNickname(String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 486177414105644L).isSupported) {
            this.nickname = str;
        }
    }

    public void setPic(String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 486186004040238L).isSupported) {
            this.pic = str;
        }
    }

    public void setSingerId(long singerId) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Long.valueOf(singerId), this, 486168824171050L).isSupported) {
            this.singerId = singerId;
        }
    }

    public void setSourceTag(String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 486211773844524L).isSupported) {
            this.sourceTag = str;
        }
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Long.valueOf(userId), this, 486203183909930L).isSupported) {
            this.userId = userId;
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(parcel, Integer.valueOf(flags), this, 486250428550701L).isSupported) {
            // Null strings are written by writeString and read back by readString as null.
            parcel.writeLong(this.singerId);
            parcel.writeString(this.nickname);
            parcel.writeString(this.sourceTag);
            parcel.writeString(this.desc);
            parcel.writeString(this.pic);
            parcel.writeLong(this.addTime);
            parcel.writeLong(this.userId);
        }
    }
}
