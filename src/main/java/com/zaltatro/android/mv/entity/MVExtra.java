/*
 * Bundles per-video data: an optional ClimaxInfo, a hash, a cover URL string, an int quality, a
 * file size and a duration in milliseconds. This data can be written to and read from Android
 * Parcels. The Parcel constructor mirrors writeToParcel field for field, with climaxInfo nested as
 * its own Parcelable. CREATOR, setDurationMs, describeContents and writeToParcel each consult
 * SwordSwitches.switches3 first, and use the SwordProxy result when it reports isSupported.
 * setRelateSongId does no such check.
 */
package com.zaltatro.android.mv.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MVExtra implements Parcelable {
    private ClimaxInfo climaxInfo;
    private String mvHash;
    private String coverUrl;
    private int quality;
    private long fileSize;
    private long durationMs;

    public MVExtra() {
    }

    public MVExtra(Parcel in) {
        // Uses ClimaxInfo's class loader to resolve the class name that writeParcelable stored; a
        // null climaxInfo on the writing side comes back as null.
        climaxInfo = in.readParcelable(ClimaxInfo.class.getClassLoader());
        mvHash = in.readString();
        coverUrl = in.readString();
        quality = in.readInt();
        fileSize = in.readLong();
        durationMs = in.readLong();
    }

    public static final Creator<MVExtra> CREATOR = new Creator<MVExtra>() {
        @Override
        public MVExtra createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(in, this, 277845730413594L);
                if (localSwordProxyResult.isSupported) {
                    return (MVExtra) localSwordProxyResult.result;
                }
            }
            return new MVExtra(in);
        }

        @Override
        public MVExtra[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(size, this, 277850025380891L);
                if (localSwordProxyResult.isSupported) {
                    return (MVExtra[]) localSwordProxyResult.result;
                }
            }
            return new MVExtra[size];
        }
    };

    public void setDurationMs(long durationMs) {
        // This is the reverse form of the proxy check. The assignment runs when switches3 is null
        // or when the proxy does not support the call. When the proxy handles it, durationMs keeps
        // its old value.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(durationMs, this, 277901564988959L).isSupported) {
            this.durationMs = durationMs;
        }
    }

    /** Id of the song the video relates to (not parcelled). */
    private long relateSongId;

    /**
     * Assigns directly, with no SwordProxy check, unlike the other setter.
     */
    public void setRelateSongId(long relateSongId) {
        this.relateSongId = relateSongId;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 277953104597531L);
            if (localSwordProxyResult.isSupported) {
                return (int) localSwordProxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 277957399564828L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        // Passes flags on to ClimaxInfo's own writeToParcel. This write must stay first, because
        // the constructor reads climaxInfo before mvHash.
        dest.writeParcelable(climaxInfo, flags);
        dest.writeString(mvHash);
        dest.writeString(coverUrl);
        dest.writeInt(quality);
        dest.writeLong(fileSize);
        // The last value written, matching the constructor's final readLong; adding a field means
        // appending it to both methods in the same place.
        dest.writeLong(durationMs);
    }
}
