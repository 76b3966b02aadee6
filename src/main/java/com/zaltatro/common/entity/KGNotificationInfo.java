/*
 * Carries a notification's type, title, content, image URL and jump URL across Android Parcel
 * boundaries. writeToParcel writes the five fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in that same order into a new instance, so the two must change together. Each
 * method first lets a supported SwordProxy result replace its body.
 */
package com.zaltatro.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGNotificationInfo implements Parcelable {
    /**
     * Rebuilds instances from a Parcel; Android locates it through this public static CREATOR
     * field.
     */
    public static final Parcelable.Creator<KGNotificationInfo> CREATOR = new Parcelable.Creator<KGNotificationInfo>() {
        public KGNotificationInfo createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 385975827132962L);
                if (result.isSupported)
                    return (KGNotificationInfo)result.result;
            }
            KGNotificationInfo info = new KGNotificationInfo();
            // Reads the int first, then four strings, mirroring writeToParcel; reordering either
            // side shifts every later field into the wrong slot.
            info.notifyType = parcel.readInt();
            info.title = parcel.readString();
            info.content = parcel.readString();
            info.imageUrl = parcel.readString();
            info.jumpUrl = parcel.readString();
            return info;
        }

        public KGNotificationInfo[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 385980122100259L);
                if (result.isSupported)
                    return (KGNotificationInfo[])result.result;
            }
            return new KGNotificationInfo[size];
        }
    };

    /**
     * The fields are package-private. imageUrl and jumpUrl have no setters here, so only CREATOR
     * or code in the same package fills them.
     */
    String content;

    String imageUrl;

    String jumpUrl;

    int notifyType;

    String title;

    public int getNotifyType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386207755370528L);
            if (result.isSupported)
                return ((Integer)result.result).intValue();
        }
        return this.notifyType;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(title, this, 386220640272419L).isSupported)
            this.title = title;
    }

    public void setContent(String content) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(content, this, 386229230207013L).isSupported)
            this.content = content;
    }

    public void setNotifyType(int notifyType) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(notifyType), this, 386212050337825L).isSupported)
            this.notifyType = notifyType;
    }

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386233525174310L);
            if (result.isSupported)
                return ((Integer)result.result).intValue();
        }
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(parcel, Integer.valueOf(flags), this, 386237820141607L).isSupported) {
            // This write order is the contract that createFromParcel depends on.
            parcel.writeInt(this.notifyType);
            parcel.writeString(this.title);
            parcel.writeString(this.content);
            parcel.writeString(this.imageUrl);
            parcel.writeString(this.jumpUrl);
        }
    }
}
