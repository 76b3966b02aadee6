/*
 * Describes a message sender by id, two levels, nickname and logo, with value equality and
 * Parcelable support so it can be carried in a Parcel. equals, hashCode and toString all use the
 * same five fields. writeToParcel and CREATOR.createFromParcel must keep the same field order. The
 * parcel methods and describeContents first offer the call to SwordProxy and use its result when
 * it reports isSupported.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SenderInfo implements PtcBaseEntity, Parcelable {
    public long kugouId;
    public int richLevel;
    public int starLevel;
    /**
     * These defaults hold only for the no-argument constructor; the full constructor and
     * createFromParcel can leave either string null.
     */
    public String nickName = "";
    public String userLogo = "";

    public SenderInfo() {
    }

    public SenderInfo(long kugouId, int richLevel, int starLevel, String nickName, String userLogo) {
        this.kugouId = kugouId;
        this.richLevel = richLevel;
        this.starLevel = starLevel;
        this.nickName = nickName;
        this.userLogo = userLogo;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517895746523189L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SenderInfo that = (SenderInfo) o;

        // TextUtils.equals counts two nulls as equal, so null matches null, but null does not
        // match an empty string.
        return kugouId == that.kugouId &&
                richLevel == that.richLevel &&
                starLevel == that.starLevel &&
                TextUtils.equals(nickName, that.nickName) &&
                TextUtils.equals(userLogo, that.userLogo);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its halves, then mixes in each field with
        // multiplier 31, and null strings add 0 to match equals. Example: kugouId 1, levels 0,
        // null strings gives 32, 992, 30752, 953312, 29552672.
        int result = 31 + (int) (kugouId ^ (kugouId >>> 32));
        result = 31 * result + richLevel;
        result = 31 * result + starLevel;
        result = 31 * result + (nickName == null ? 0 : nickName.hashCode());
        result = 31 * result + (userLogo == null ? 0 : userLogo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SenderInfo{" +
                "kugouId=" + kugouId +
                ", richLevel=" + richLevel +
                ", starLevel=" + starLevel +
                ", nickName='" + nickName + '\'' +
                ", userLogo='" + userLogo + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(out, flags, this, 517900041490486L).isSupported) {
            return;
        }
        // The order long, int, int, String, String must match the reads in createFromParcel;
        // changing one side alone misreads every field after the change.
        out.writeLong(this.kugouId);
        out.writeInt(this.richLevel);
        out.writeInt(this.starLevel);
        out.writeString(this.nickName);
        out.writeString(this.userLogo);
    }

    public static final Creator<SenderInfo> CREATOR = new Creator<SenderInfo>() {
        public SenderInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 516976623508023L);
                if (result.isSupported) {
                    return (SenderInfo) result.result;
                }
            }
            // Starts from the no-argument constructor, then overwrites all five fields in write
            // order.
            SenderInfo si = new SenderInfo();
            si.kugouId = in.readLong();
            si.richLevel = in.readInt();
            si.starLevel = in.readInt();
            si.nickName = in.readString();
            si.userLogo = in.readString();
            return si;
        }

        public SenderInfo[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 516980918475824L);
                if (result.isSupported) {
                    return (SenderInfo[]) result.result;
                }
            }
            // Returns an array of nulls of the requested size, which the Parcel machinery fills
            // in.
            return new SenderInfo[size];
        }
    };

}
