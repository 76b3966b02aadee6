/*
 * Carries a share result as a boolean flag and an untyped payload, and can be passed through a
 * Parcel. Only flag is written to and read from the Parcel, so a copy rebuilt through CREATOR has
 * payload null.
 */
package com.zaltatro.common.sharev2.framework;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareBack implements Parcelable {
    public boolean flag = false;
    public Object payload;

    /**
     * The no-argument constructor is private, so outside code gets an empty instance, flag false
     * and payload null, through createEmpty.
     */
    private ShareBack() {
    }

    public static ShareBack createEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 481740712822827L);
            if (result.isSupported) {
                return (ShareBack) result.result;
            }
        }
        return new ShareBack();
    }


    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481745007790124L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 tells Parcelable that the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 481749302757421L).isSupported) {
            return;
        }
        // The flag goes in as a single byte, 1 for true and 0 for false; the Parcel constructor
        // must read back exactly this one byte.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
    }

    public ShareBack(Parcel in) {
        // Any non-zero byte reads as true.
        this.flag = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ShareBack> CREATOR = new Parcelable.Creator<ShareBack>() {
        @Override
        public ShareBack createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 481753597724718L);
                if (result.isSupported) {
                    return (ShareBack) result.result;
                }
            }
            return new ShareBack(source);
        }

        @Override
        public ShareBack[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 481757892692015L);
                if (result.isSupported) {
                    return (ShareBack[]) result.result;
                }
            }
            // Returns an array of size null entries, as Parcelable.Creator expects.
            return new ShareBack[size];
        }
    };
}
