/*
 * Wraps a single string, extraData, so it can be passed between Android components as a
 * Parcelable; the whole parcel layout is that one string, which may be null. The CREATOR methods,
 * describeContents and writeToParcel consult SwordProxy first when SwordSwitches.switches2 is
 * non-null and return its result when it is marked supported.
 */
package com.zaltatro.ktv.android.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UploadExtParams implements Parcelable {
    /**
     * Proxy result first; otherwise the Parcel constructor, or an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<UploadExtParams> CREATOR = new Parcelable.Creator<UploadExtParams>() {
        public UploadExtParams createFromParcel (Parcel source) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg((Object)source ,(Object)this ,(long)193728796204049L);
                if (result.isSupported) {
                    return (UploadExtParams) result.result;
                }
            }
            return new UploadExtParams(source);
        }

        public UploadExtParams[] newArray(int size) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg((Object)size ,(Object)this ,(long)193733091171346L);
                if (result.isSupported) {
                    return (UploadExtParams[]) result.result;
                }
            }
            return new UploadExtParams[size];
        }
    };
    private String extraData;

    public int describeContents() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)this ,(long)193213400120849L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Writes only extraData, so the Parcel constructor must read exactly one string; a supported
     * proxy result skips the write.
     */
    public void writeToParcel (Parcel dest, int flags) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg((Object)dest ,(Object)flags ,(Object)this ,(long)193217695088146L);
            if (result.isSupported) {
                return;
            }
        }
        dest.writeString(this.extraData);
    }

    /**
     * Leaves extraData null, and this class has no setter for it, so an instance made this way
     * parcels a null string.
     */
    public UploadExtParams () {
        super();
    }

    public UploadExtParams (Parcel source) {
        super();
        this.extraData = source.readString();
    }
}
